/*
 * Fuel categories whose names parseFuelType returns.
 */
package app.util

enum class FuelType {
    UNKNOWN,
    RON98,
    RON95,
    RON92,
    DT,
    GAS,
    KEROSENE;

    companion object FuelTypeFinder
}
