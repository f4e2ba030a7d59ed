/*
 * Gson fills imageUrl from the JSON key image and timeInMs from dateTime.
 */
package by.st.dp.beans.notifications

import com.google.gson.annotations.SerializedName

data class Notification(
        val title: String,
        val body: String,
        @field:SerializedName("image") val imageUrl: String?,
        @field:SerializedName("dateTime") val timeInMs: Long

)
