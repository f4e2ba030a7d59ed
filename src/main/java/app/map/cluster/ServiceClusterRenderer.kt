/*
 * Draws map markers for services and for clusters of them. Single items get a pin chosen by
 * service kind, and a complex station's pin depends on the station types it holds. Clusters become
 * a count bubble, inflated from a layout and turned into a bitmap. Each single pin is rendered by
 * drawableToBitmap at the drawable's intrinsic size, once for every marker drawn.
 */
package app.map.cluster

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import app.base.fragment.toBitmap
import androidx.core.graphics.drawable.DrawableCompat
import app.map.cluster.item.ServiceClusterItem
import app.poi.PoiType
import by.st.dp.beans.service.parking.Parking
import by.st.dp.beans.service.station.ComplexStation
import by.st.dp.beans.service.station.Station
import by.st.drivepay.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer

class ServiceClusterRenderer(
    private val context: Context,
    map: GoogleMap,
    clusterManager: ClusterManager<ClusterItem>
): DefaultClusterRenderer<ClusterItem>(context, map, clusterManager) {

    override fun onBeforeClusterItemRendered(
        item: ClusterItem,
        markerOptions: MarkerOptions
    ) {

        // Hard cast: every item given to this manager must be a ServiceClusterItem, or a
        // ClassCastException is thrown here.
        val clusterItem = item as ServiceClusterItem

        val descriptor: BitmapDescriptor = when(clusterItem.service) {
            is ComplexStation -> {
                val types = clusterItem.service.stations.map { it.typeStation }
                val isMoreThan2 = types.size > 2
                // The three-type pin needs more than two stations. For example, [FUEL, GAS, CAFE]
                // gets it, while [GAS, CAFE] does not. An empty station list fails this check but
                // passes every all() below, so it gets the fuel-and-gas pin.
                val isComplexFuelAndGasAndCafeTypes = types.all { it == PoiType.FUEL.name || it == PoiType.GAS.name || it == PoiType.CAFE.name } && isMoreThan2
                val isComplexFuelAndGasTypes = types.all { it == PoiType.FUEL.name || it == PoiType.GAS.name }
                val isComplexGasAndCafeTypes = types.all { it == PoiType.GAS.name || it == PoiType.CAFE.name }
                val isComplexFuelAndCafeTypes = types.all { it == PoiType.FUEL.name || it == PoiType.CAFE.name }
                when {
                    isComplexFuelAndGasAndCafeTypes -> BitmapDescriptorFactory.fromBitmap(drawableToBitmap(context, R.drawable.ic_fuel_gas_cafe_pin))
                    isComplexFuelAndGasTypes -> BitmapDescriptorFactory.fromBitmap(drawableToBitmap(context, R.drawable.ic_fuel_gas_pin))
                    isComplexGasAndCafeTypes -> BitmapDescriptorFactory.fromBitmap(drawableToBitmap(context, R.drawable.ic_gas_cafe_pin))
                    isComplexFuelAndCafeTypes -> BitmapDescriptorFactory.fromBitmap(drawableToBitmap(context, R.drawable.ic_fuel_cafe_pin))
                    else -> BitmapDescriptorFactory.fromBitmap(drawableToBitmap(context, R.drawable.ic_fuel_pin))
                }
            }
            is Station -> {
                // Unlike a complex, a lone station of an unknown type throws an Error instead of
                // getting a fallback pin.
                when {
                    clusterItem.service.typeStation == PoiType.FUEL.name -> BitmapDescriptorFactory.fromBitmap(drawableToBitmap(context, R.drawable.ic_fuel_pin))
                    clusterItem.service.typeStation == PoiType.GAS.name -> BitmapDescriptorFactory.fromBitmap(drawableToBitmap(context, R.drawable.ic_gas_pin))
                    clusterItem.service.typeStation == PoiType.CAFE.name -> BitmapDescriptorFactory.fromBitmap(drawableToBitmap(context, R.drawable.ic_cafe_pin))
                    else -> throw Error("Unknown cluster item type")
                }
            }
            is Parking -> {
                BitmapDescriptorFactory.fromBitmap(drawableToBitmap(context, R.drawable.ic_parking))
            }
            else -> throw Error("Unknown cluster item type")
        }

        markerOptions.apply {
            title(clusterItem.title)
            icon(descriptor)
            // Puts the point 90% down the icon on the position, so the bottom of the pin marks the
            // spot instead of its centre.
            anchor(0.5f, 0.9f)
            alpha(1f)
        }
    }

    override fun onBeforeClusterRendered(
        clusterItem: Cluster<ClusterItem>,
        markerOptions: MarkerOptions
    ) {

        // A fresh view is inflated for each cluster, with no parent. The text is the item count,
        // so a cluster of 12 items shows 12.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_cluster, null)
        val textView = view.findViewById<TextView>(R.id.tvCount)!!
        textView.text = clusterItem.size.toString()

        markerOptions.apply {
            icon(BitmapDescriptorFactory.fromBitmap(view.toBitmap()))
            // Centred, unlike the item pins, so the bubble sits directly over the cluster
            // position.
            anchor(0.5f, 0.5f)
            alpha(1f)
        }
    }

    fun drawableToBitmap(context: Context, @DrawableRes id: Int): Bitmap {

        // A resource that cannot be loaded fails the non-null assertion here.
        var drawable = AppCompatResources.getDrawable(context, id)!!

        // Below API 23 the drawable is wrapped and mutated, so changes made to it do not reach the
        // shared state other users of the resource see.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            drawable = DrawableCompat.wrap(drawable).mutate()
        }

        // A drawable with no intrinsic size reports -1, and createBitmap throws for sizes that are
        // not positive.
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        return bitmap
    }
}
