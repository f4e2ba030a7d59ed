/*
 * Adapts a list of RowItem rows to a RecyclerView. Each row's type is a layout resource id: it
 * serves as the view type, is inflated directly, and only item_fine maps to a holder, so any other
 * type throws. items is a public mutable list that callers fill and then notify about themselves.
 */
package app.fines.list.adapter

import app.base.fragment.FormatUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.fragment.Formats
import by.st.dp.beans.fine.VehicleFine
import by.st.drivepay.R

class FineAdapter(private val payClickListener: (VehicleFine) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = ArrayList<RowItem>()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is itself the layout id; attachToRoot is false because RecyclerView attaches
        // the view itself.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.item_fine -> FineViewHolder(view)
            else -> throw NotImplementedError("ViewType #$viewType is not implemented")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FineViewHolder -> holder.bind((items[position] as FineItem).fine)
            else -> throw NotImplementedError("ViewHolder #$holder is not implemented");
        }
    }

    inner class FineViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Views are found on first use; !! throws if the inflated layout lacks the id.
         */
        private val plateNumberView by lazy { view.findViewById<TextView>(R.id.plateNumber)!! }
        private val nameView by lazy { view.findViewById<TextView>(R.id.name)!! }
        private val dateView by lazy { view.findViewById<TextView>(R.id.vFineDate)!! }
        private val numberView by lazy { view.findViewById<TextView>(R.id.vFineNumber)!! }
        private val totalView by lazy { view.findViewById<TextView>(R.id.vTotal)!! }
        private val payButton by lazy { view.findViewById<Button>(R.id.vPayBtn)!! }

        /**
         * Set on each bind; the click listener reads it at click time, so it always refers to the
         * fine currently bound after recycling.
         */
        lateinit var fine: VehicleFine

        init {
            // Touching payButton here forces its lookup; a click before the first bind would throw
            // because fine is still uninitialized.
            payButton.setOnClickListener { payClickListener(fine) }
        }


        fun bind(f: VehicleFine) {
            fine = f

            plateNumberView.text = f.vehiclePlateNumber
            nameView.text = f.vehicleName
            dateView.text = FormatUtils.formatDate(context = view.context, date = f.date)
            numberView.text = f.number
            totalView.text = FormatUtils.formatByn(context = view.context, value = f.totalAmount)
        }
    }
}
