/*
 * Makes a tap anywhere on a vehicle row act as a click on its radio button, which then triggers
 * VehicleCheckListener.
 */
package app.selectvehicle.items

import android.view.View

class VehicleClickListener(private val holder: VehicleListAdapter.VehicleViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        holder.checkBox.performClick()
    }

}
