/*
 * Supplies a new VehicleEditor on each call; as a function object it can be passed to lazy().
 */
package app.fuel.tank

import app.analytics.VehicleEditor

object TankServiceFactory : () -> VehicleEditor {

    override fun invoke(): VehicleEditor = VehicleEditor()

}
