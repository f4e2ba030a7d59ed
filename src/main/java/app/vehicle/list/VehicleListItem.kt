/*
 * Common type for vehicle list rows; both shown rows use their layout resource id as this type.
 */
package app.vehicle.list

interface VehicleListItem {
    val type: Int
}
