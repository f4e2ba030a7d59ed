/*
 * When a vehicle's radio button becomes checked, this records the vehicle as the adapter's
 * selection and rebinds every row so the others uncheck. It then reports the vehicle through
 * selectListener. Unchecking does nothing, since only a check marks a new choice.
 */
package app.selectvehicle.items

import android.widget.CompoundButton
import by.st.dp.beans.vehicle.Vehicle

class VehicleCheckListener(private val holder: VehicleListAdapter.VehicleViewHolder, private val vehicle : Vehicle) : CompoundButton.OnCheckedChangeListener{
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked){
            holder.adapter.apply {
                selectedVehicle = vehicle
                notifyDataSetChanged()
                selectListener.invoke(vehicle)
            }
        }
    }

}
