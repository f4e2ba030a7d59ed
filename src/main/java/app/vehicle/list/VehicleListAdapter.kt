/*
 * Shows a mixed list of label rows and vehicle rows. Each item's type is returned as the view type
 * and then used as the layout resource to inflate. Items must therefore report R.layout.item_label
 * or R.layout.item_vehicle, and anything else throws NotImplementedError. Binding casts the item
 * by holder type, so a type that does not match its item class fails with ClassCastException.
 */
package app.vehicle.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.base.fragment.bindView
import by.st.dp.beans.vehicle.Vehicle
import by.st.drivepay.R

class VehicleListAdapter(val context: Context,
                         val editListener: (Vehicle) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class LabelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class VehicleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val mainIcon: View by itemView.bindView(R.id.isMain)
        val plateNumberView: TextView by itemView.bindView(R.id.plateNumber)
        val nameView: TextView by itemView.bindView(R.id.name)
    }

    /**
     * Assigning or editing this list does not notify the adapter; callers must do that.
     */
    var items = ArrayList<VehicleListItem>()


    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].type

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is LabelViewHolder -> {
                val item = items[position] as LabelItem
                // This throws if the label layout has no tvTitle view.
                holder.itemView.findViewById<TextView>(R.id.tvTitle)!!.text = item.label
            }
            is VehicleViewHolder -> {
                val item = items[position] as VehicleItem
                // The listener is set again on every bind, so a recycled row opens the vehicle it
                // now shows.
                holder.itemView.setOnClickListener { editListener(item.vehicle) }
                // INVISIBLE rather than GONE keeps the icon's space, so rows stay aligned.
                holder.mainIcon.visibility = if (item.vehicle.isMain) View.VISIBLE else View.INVISIBLE
                holder.nameView.text = item.vehicle.name
                // A vehicle without a plate number shows the "unknown" string instead.
                holder.plateNumberView.text = item.vehicle.plateNumber
                        ?: context.getText(R.string.unknown)
            }
            else -> throw NotImplementedError("ViewHolder #$holder is not implemented")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = LayoutInflater.from(context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.item_label -> LabelViewHolder(layout)
            R.layout.item_vehicle -> VehicleViewHolder(layout)
            else -> throw NotImplementedError("ViewType #$viewType is not implemented")
        }
    }

}
