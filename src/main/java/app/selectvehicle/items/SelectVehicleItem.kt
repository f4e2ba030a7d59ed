/*
 * Row model for the vehicle list; type is a layout resource id that the adapter also uses as the
 * view type.
 */
package app.selectvehicle.items

interface SelectVehicleItem {
    val type: Int
}
