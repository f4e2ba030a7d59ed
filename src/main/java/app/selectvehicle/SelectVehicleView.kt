package app.selectvehicle

import by.st.dp.beans.vehicle.Vehicle
import by.st.dp.beans.vehicle.Vehicles
import j.g.a.c.e

interface SelectVehicleView : e {

    /**
     * selected may be null, meaning no vehicle is marked as chosen.
     */
    fun showVehicles(selected: Vehicle?, vehicles: Vehicles)
}
