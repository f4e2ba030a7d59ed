/*
 * Binds Service items into item_station rows and passes a tapped row's item to the click listener.
 * The icon and name depend on the item's concrete type, which is Station, Parking or anything
 * else. The address always comes from the item. The distance is shown only when the item has one.
 */
package app.payment.choice.service

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.base.fragment.bindView
import app.base.fragment.formatDistance
import app.base.fragment.setOnDebounceClickListener
import app.poi.PoiType
import app.ui.adapter.BaseItemAdapter
import app.ui.adapter.ItemAdapter
import by.st.dp.beans.service.Service
import by.st.dp.beans.service.parking.Parking
import by.st.dp.beans.service.station.Station
import by.st.drivepay.R

class ServiceAdapter(
    context: Context,
    private val clickListener: (Service) -> Unit
) : BaseItemAdapter<Service>(context) {

    override fun createViewHolder(view: View): ItemAdapter<Service>.ItemViewHolder =
        ServiceViewHolder(view)

    override fun getLayoutType(position: Int): Int = R.layout.item_station

    inner class ServiceViewHolder(itemView: View) : InflatedViewHolder(itemView) {
        private val iconView: ImageView by itemView.bindView(R.id.ist_icon)
        private val nameView: TextView by itemView.bindView(R.id.ist_name)
        private val addressView: TextView by itemView.bindView(R.id.ist_address)
        private val distanceView: TextView by itemView.bindView(R.id.ist_distance)

        /**
         * The listener is set again on every bind, so a recycled row reports the item it currently
         * shows.
         */
        override fun bindItem(item: Service, position: Int) {
            itemView.setOnDebounceClickListener() { clickListener(item) }

            val isStation = item is Station
            // A station maps typeStation to a FUEL, GAS or CAFE icon, and any other value throws,
            // which stops binding. Parking gets the parking icon and other services get null.
            val iconResId: Int? =
                if (isStation) {
                    when ((item as Station).typeStation) {
                        PoiType.FUEL.name -> R.drawable.ic_fuel_station_list
                        PoiType.GAS.name -> R.drawable.ic_gas_station_list
                        PoiType.CAFE.name -> R.drawable.ic_cafe_list
                        else -> throw Error("Unknown station type")
                    }
                } else if (item is Parking) {
                    R.drawable.ic_icon_parking
                } else {
                    null
                }
            // The image is set only when a resource was chosen; with null the view keeps the image
            // it already had.
            iconResId?.let(iconView::setImageResource)

            // Only stations show their own name; parking and other services show fixed strings.
            nameView.text =
                if (isStation) {
                    item.name
                } else if (item is Parking) {
                    context.getString(R.string.parking)
                } else {
                    context.getString(R.string.unknown)
                }
            addressView.text = item.address

            // INVISIBLE, unlike GONE, keeps the distance slot's space, so rows with and without a
            // distance line up the same way.
            item.distance?.let { distance ->
                distanceView.visibility = View.VISIBLE
                distanceView.text = context.formatDistance(distance)
            } ?: run { distanceView.visibility = View.INVISIBLE }
        }
    }
}
