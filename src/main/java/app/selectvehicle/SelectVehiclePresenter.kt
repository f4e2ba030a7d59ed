/*
 * MVP presenter contract for vehicle selection; getVehicles asks the presenter to push the list to
 * its view.
 */
package app.selectvehicle

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface SelectVehiclePresenter : MvpPresenter<SelectVehicleView> {
    fun getVehicles()
}
