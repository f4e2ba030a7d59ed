/*
 * The JSON key "items" fills services under Gson; filtersIsActive defaults to false.
 */
package by.st.dp.beans.service

import com.google.gson.annotations.SerializedName

data class Services (
    @SerializedName("items")
    val services: List<Service>,
    val filtersIsActive: Boolean = false
)
