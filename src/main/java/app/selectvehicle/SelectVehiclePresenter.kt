package app.selectvehicle

import j.g.a.c.d

interface SelectVehiclePresenter : d<SelectVehicleView> {
    /**
     * Results arrive through SelectVehicleView.showVehicles rather than as a return value.
     */
    fun getVehicles()
}
