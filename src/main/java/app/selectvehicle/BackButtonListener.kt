/*
 * Forwards a click on whatever view it is set on to the vehicle activity's onBackPressed, acting
 * like the system back button.
 */
package app.selectvehicle

import android.view.View
import by.st.dp.activities.select.vehicle.SelectVehicleActivity

class BackButtonListener(private val activity: SelectVehicleActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }

}
