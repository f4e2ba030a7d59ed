/*
 * Shows one switch per fuel type with a tinted icon, and writes each toggle back into the
 * FuelTypeItem it holds. Binding removes the old listener before setting the checked state, so
 * restoring a recycled row does not write into any item. The new listener is attached last. The
 * tint comes from mapping the fuel type code through parseFuelType to a FuelType, then to a fixed
 * color.
 */
package station.filter.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import by.st.drivepay.R
import app.util.FuelType
import app.util.parseFuelType

class FuelTypeAdapter : RecyclerView.Adapter<FuelTypeViewHolder>() {

    /**
     * The switches edit these items in place, so reading them back gives the user's current
     * choices.
     */
    var items: MutableList<FuelTypeItem> = mutableListOf()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(viewHolder: FuelTypeViewHolder, i: Int) {
        val item = items[i]
        val view = viewHolder.itemView
        // The !! throws if the row layout has no vFilter view.
        val switch = view.findViewById<SwitchCompat>(R.id.vFilter)!!
        switch.text = item.fuelType.name
        // Without this, setting isChecked on a recycled row would fire the previous item's
        // listener and overwrite that item.
        switch.setOnCheckedChangeListener(null)
        switch.isChecked = item.isEnabled
        // This may be null. Then no tint is applied, and the null passed below clears the start
        // icon.
        val draw = ContextCompat.getDrawable(switch.context, R.drawable.ic_filter_item)
        if (draw != null) {
            // Only exact matches on these strings count; any other value, including a different
            // letter case, becomes UNKNOWN.
            val fuelType = when (parseFuelType(item.fuelType.code)) {
                "DT" -> FuelType.DT
                "GAS" -> FuelType.GAS
                "RON92" -> FuelType.RON92
                "RON95" -> FuelType.RON95
                "RON98" -> FuelType.RON98
                "KEROSENE" -> FuelType.KEROSENE
                else -> FuelType.UNKNOWN
            }
            // Used as an expression without else, so it must cover every FuelType; a new enum
            // value needs a branch here.
            val colorFilter = when(fuelType) {
                FuelType.GAS -> Color.parseColor("#9e00ac")
                FuelType.RON92 -> Color.parseColor("#d72e36")
                FuelType.RON95 -> Color.parseColor("#DDC71C")
                FuelType.RON98 -> Color.parseColor("#009F4B")
                FuelType.DT -> Color.parseColor("#000000")
                FuelType.KEROSENE -> Color.parseColor("#4DD0E1")
                FuelType.UNKNOWN -> Color.parseColor("#af9898")
            }
            // SRC_ATOP paints the color over the drawable's visible pixels only.
            draw.setColorFilter(colorFilter, PorterDuff.Mode.SRC_ATOP)
        }
        // Relative placement puts the icon at the start side, which is the left in left-to-right
        // layouts and the right in right-to-left layouts.
        switch.setCompoundDrawablesRelativeWithIntrinsicBounds(draw, null, null, null)
        switch.setOnCheckedChangeListener(FuelTypeCheckedListener(item))
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): FuelTypeViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_fuel_type, parent, false)
        return FuelTypeViewHolder(view)
    }
}
