/*
 * Two parking periods to choose from: one hour or a whole day.
 */
package by.st.dp.beans.service.parking

import java.io.Serializable

enum class ParkingDuration: Serializable{
    ONE_HOUR, ALL_DAY
}
