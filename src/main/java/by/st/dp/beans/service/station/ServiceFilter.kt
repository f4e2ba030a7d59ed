/*
 * Service category filter whose JSON key enable fills isEnable.
 */
package by.st.dp.beans.service.station

import com.google.gson.annotations.SerializedName

data class ServiceFilter(
    @SerializedName("enable") override val isEnable: Boolean
) : Filter()
