/*
 * RecyclerView adapter for choosing a vehicle, mixing label rows and vehicle rows in the public
 * items list that callers fill. Each item's layout id doubles as its view type, so
 * onCreateViewHolder inflates that layout and picks the matching holder; an unknown type throws.
 * selectedVehicle alone decides which radio button is checked. Binding sets each button from it,
 * and VehicleCheckListener replaces it and reloads all rows when a button is checked.
 */
package app.selectvehicle.items

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import by.st.dp.beans.vehicle.Vehicle
import by.st.drivepay.R

class VehicleListAdapter(
    private val context: Context,
    val selectListener: (Vehicle) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = mutableListOf<SelectVehicleItem>()

    var selectedVehicle : Vehicle? = null

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        R.layout.item_label -> LabelViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false))
        R.layout.item_select_vehicle -> VehicleViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false))
        else -> throw NotImplementedError("ViewType #$viewType is not implemented")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is VehicleViewHolder -> {
                (items[position] as VehicleItem).vehicle.let {
                    // The old listener is cleared before isChecked is set, so rebinding a recycled
                    // holder does not report a selection that was never tapped.
                    holder.checkBox.setOnCheckedChangeListener(null)
                    holder.nameView.text = it.name
                    holder.numberView.text = it.plateNumber ?: context.getText(R.string.unknown)
                    // Only the row whose vehicle equals selectedVehicle, by Vehicle's ==, is
                    // checked; with no selection, every row is unchecked.
                    holder.checkBox.isChecked = (selectedVehicle == it)
                    holder.itemView.setOnClickListener(VehicleClickListener(holder))
                    holder.checkBox.setOnCheckedChangeListener(VehicleCheckListener(holder, it))
                }
            }
            is LabelViewHolder -> {
                (items[position] as LabelItem).let {
                    holder.itemView.findViewById<TextView>(R.id.tvTitle)!!.text = null
                }
            }
            else -> throw NotImplementedError("ViewHolder #$holder is not implemented")
        }
    }

    inner class LabelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class VehicleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView by lazy { itemView.findViewById<TextView>(R.id.vName)!! }
        val numberView: TextView by lazy { itemView.findViewById<TextView>(R.id.vNumber)!! }
        val checkBox : RadioButton by lazy { itemView.findViewById<RadioButton>(R.id.vIsChecked)!! }
        /**
         * Exposes the outer adapter, so listeners holding only a holder can update the selection
         * and call selectListener.
         */
        val adapter : VehicleListAdapter
            get() = this@VehicleListAdapter
    }
}
