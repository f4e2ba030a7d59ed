/*
 * Lets the user pick one station from a cluster of up to three, with one row each for a GAS, FUEL
 * and CAFE station. init matches stations to rows by typeStation and hides rows that have no
 * match. Each row passes its station to selectCallback and then dismisses the dialog. Back press
 * and outside taps close the dialog without a selection.
 */
package app.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.base.fragment.lazyBindView
import app.poi.PoiType
import by.st.dp.beans.service.station.Station
import by.st.drivepay.R
import com.afollestad.materialdialogs.MaterialDialog

internal class StationPickerDialog(context: Context,
                                   values: List<Station>,
                                   selectCallback: (Station) -> Unit) {

    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.dialog_select_station, null, false)

    private val gasStationContainer: View by rootView.lazyBindView(R.id.gas_station)
    private val gasStationNameView: TextView by rootView.lazyBindView(R.id.gas_station_name)

    private val fuelStationContainer: View by rootView.lazyBindView(R.id.fuel_station)
    private val fuelStationNameView: TextView by rootView.lazyBindView(R.id.fuel_station_name)

    private val cafeStationContainer: View by rootView.lazyBindView(R.id.cafe_station)
    private val cafeStationNameView: TextView by rootView.lazyBindView(R.id.cafe_station_name)

    val dialog: MaterialDialog

    init {
        dialog = with(MaterialDialog.Builder(context)) {
            customView(rootView, false)
            cancelable(true)
            canceledOnTouchOutside(true)
            build()
        }

        // This check comes after the dialog is built, so a list of four or more throws from the
        // constructor and no dialog is returned.
        if (values.size > 3) {
            throw NotImplementedError("Too large station amount in a cluster")
        }

        // Matching compares typeStation with the PoiType name, and only the first station of each
        // type is used. For two GAS stations and one CAFE, the second GAS station is never shown
        // and the FUEL row is hidden. A station of any other type gets no row, and an empty list
        // hides all three rows.
        val gasStation = values.firstOrNull { it.typeStation == PoiType.GAS.name }
        val fuelStation = values.firstOrNull { it.typeStation == PoiType.FUEL.name }
        val cafeStation = values.firstOrNull { it.typeStation == PoiType.CAFE.name }

        if (gasStation != null) {
            gasStationNameView.text = gasStation.name
        } else {
            gasStationContainer.visibility = View.GONE
        }
        if (fuelStation != null) {
            fuelStationNameView.text = fuelStation.name
        } else {
            fuelStationContainer.visibility = View.GONE
        }
        if (cafeStation != null) {
            cafeStationNameView.text = cafeStation.name
        } else {
            cafeStationContainer.visibility = View.GONE
        }

        // The !! holds because rows without a station are GONE, and a gone view receives no
        // clicks.
        gasStationContainer.setOnClickListener { selectCallback(gasStation!!); dialog.dismiss() }
        fuelStationContainer.setOnClickListener { selectCallback(fuelStation!!); dialog.dismiss() }
        cafeStationContainer.setOnClickListener { selectCallback(cafeStation!!); dialog.dismiss() }
    }
}
