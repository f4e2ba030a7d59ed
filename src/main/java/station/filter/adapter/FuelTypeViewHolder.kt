/*
 * Plain holder; the adapter looks up the switch on itemView at each bind.
 */
package station.filter.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FuelTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
