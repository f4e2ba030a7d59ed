/*
 * Copies each switch toggle into its FuelTypeItem, the same object held in the adapter's items.
 */
package station.filter.adapter

import android.widget.CompoundButton

internal class FuelTypeCheckedListener(private val item: FuelTypeItem) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        item.isEnabled = checked
    }
}
