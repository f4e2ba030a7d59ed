/*
 * Holds the unsaved form state of a vehicle being added. Every field starts null or false, and
 * tank size stays text until the presenter validates and parses it.
 */
package app.vehicle.add.model

import by.st.dp.beans.card.MeanOfPayment

data class MutableAddVehicle(
    var name: String? = null,
    var plateNumber: String? = null,
    var ownerName: String? = null,
    var ownerSurname: String? = null,
    var ownerPatronymic: String? = null,
    var regNumber: String? = null,
    var regSerial: String? = null,
    var vin: String? = null,
    var tankSize: String? = null,
    var isDefault: Boolean = false,
    var defaultMeanOfPayment: MeanOfPayment? = null
)
