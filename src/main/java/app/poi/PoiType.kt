/*
 * Enumerates three point-of-interest categories: gas, fuel and cafe.
 */
package app.poi

enum class PoiType {
    GAS, FUEL, CAFE
}
