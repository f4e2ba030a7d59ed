/*
 * Gson reads the notifications JSON array into notificationList.
 */
package by.st.dp.beans.notifications

import com.google.gson.annotations.SerializedName

data class Notifications(
        @field:SerializedName("notifications") val notificationList: List<Notification>
)
