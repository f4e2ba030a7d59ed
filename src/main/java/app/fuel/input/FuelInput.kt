/*
 * Contract for fuel input fragments: the entered number, possibly null, and its unit.
 */
package app.fuel.input

import by.st.dp.beans.enums.FuelUnitType

internal interface FuelInput {

    fun getValue(): Double?

    val fuelUnitType: FuelUnitType
}
