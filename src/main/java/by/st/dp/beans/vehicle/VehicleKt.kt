/*
 * Extension helpers pick the first vehicle flagged isMain, or null if none is flagged.
 */
@file:JvmName("VehicleKt")

package by.st.dp.beans.vehicle

val Vehicles.mainVehicle: Vehicle?
    get() = vehicleList.mainVehicle

fun Vehicles.isNotEmpty(): Boolean = vehicleList.isNotEmpty()

val List<Vehicle>.mainVehicle: Vehicle?
    get() = this.firstOrNull { it.isMain }
