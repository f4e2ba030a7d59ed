/*
 * Maps a free-form fuel name to a FuelType name by keyword search.
 */
package app.util

import app.base.fragment.FormatUtils.containsAny

fun parseFuelType(fuelName: String): String {
    // Removes every character from space through slash (this range includes '-', '.' and ',') plus
    // backslashes, then uppercases, so "Аи-95" becomes "АИ95".
    val sanitizedName = fuelName.replace("[ -/\\\\]".toRegex(), "").toUpperCase()
    return when {
        // Checks run top-down and the first hit wins, so the bare ДТ keyword catches any name
        // containing ДТ that no earlier check matched.
        sanitizedName.containsAny("АИ98", "AI98", "RON98") -> FuelType.RON98.toString()
        sanitizedName.containsAny("АИ95", "AI95", "RON95") -> FuelType.RON95.toString()
        sanitizedName.containsAny("АИ92", "AI92", "RON92", "BN92") -> FuelType.RON92.toString()
        sanitizedName.containsAny("ДТЗ", "ДТБЗ", "ДТ\u221232", "ДТЛ", "ДТБЛ", "ДТ") -> FuelType.DT.toString()
        sanitizedName.containsAny("ГАЗ", "GAS") -> FuelType.GAS.toString()
        sanitizedName.containsAny("КЕРОСИН") -> FuelType.KEROSENE.toString()
        else -> FuelType.UNKNOWN.toString()
    }
}
