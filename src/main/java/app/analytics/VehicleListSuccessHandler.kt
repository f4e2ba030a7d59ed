/*
 * Unwraps a Vehicles value and passes only its vehicleList to the callback; any other type throws
 * ClassCastException.
 */
package app.analytics

import by.st.dp.beans.vehicle.Vehicle
import by.st.dp.beans.vehicle.Vehicles
import io.reactivex.functions.Consumer

internal class VehicleListSuccessHandler<T>(val callback: (List<Vehicle>) -> Unit): Consumer<T> {
    override fun accept(value: T) {
        val vehicles = value as Vehicles
        callback(vehicles.vehicleList)
    }
}
