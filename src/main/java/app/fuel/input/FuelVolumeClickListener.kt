/*
 * Click handler for the fuel-volume preset buttons; indexes 0, 1 and 2 set 10.0, 20.0 and 30.0 in
 * the fragment and trigger a recalculation.
 */
package app.fuel.input

import android.view.View

internal class FuelVolumeClickListener(
        private val index: Int,
        private val fragment: FuelVolumeFragment,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (index) {
            0 -> FuelVolumeFragment.setValueAndNotify(fragment, "10.0")
            1 -> FuelVolumeFragment.setValueAndNotify(fragment, "20.0")
            2 -> FuelVolumeFragment.setValueAndNotify(fragment, "30.0")
            else -> throw NullPointerException()
        }
    }
}
