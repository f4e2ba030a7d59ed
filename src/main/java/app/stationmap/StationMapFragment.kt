/*
 * Shows stations and parkings as clustered markers on an embedded MapView and opens a detail
 * screen when one is tapped. The map is created in onFragmentCreate and gets its lifecycle calls
 * from the fragment's own overrides. Once onMapReady fires, it places the camera, builds the
 * ClusterManager, and only then subscribes the presenter. The presenter drives the screen through
 * the StationView callbacks: service lists become cluster items, locations move a marker and an
 * accuracy circle, and zoom and dialog requests are carried out on the map. Camera positions are
 * saved through mapCameraStore, which is the host activity's shared state.
 */
package app.stationmap

import android.location.Location
import android.os.Bundle
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import by.st.drivepay.R
import by.st.dp.DpApplication
import by.st.dp.activities.home.HomeActivity
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.enums.Coords
import by.st.dp.beans.enums.toCameraUpdate
import by.st.dp.beans.goods.cafe.CafeGoodsResponse
import by.st.dp.beans.profile.LoyaltyCardBonusResponse
import by.st.dp.beans.service.Service
import by.st.dp.beans.service.parking.Parking
import by.st.dp.beans.service.station.ComplexStation
import by.st.dp.beans.service.station.Station
import app.base.fragment.BaseMvpFragment
import app.base.fragment.FormatUtils.dpToPx
import app.base.fragment.toDistance
import app.cafe.list.CafeListFragment
import app.dispenser.StationFragment
import app.parking.details.ParkingFragment
import app.poi.PoiType
import app.prefs.MapCameraStore
import app.profile.summary.ProfileFragment
import app.map.cluster.DistanceClusterAlgorithm
import app.map.cluster.ServiceClusterRenderer
import app.map.cluster.item.ServiceClusterItem
import app.ui.dialog.StationPickerDialog
import app.ui.dialog.TextDialogBuilder
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.ClusterRenderer
import com.google.maps.android.clustering.ClusterManager.OnClusterClickListener
import com.google.maps.android.clustering.ClusterManager.OnClusterItemClickListener
import kotlinx.android.synthetic.main.fragment_station_map.*
import kotlin.math.max
import kotlin.math.min

class StationMapFragment : BaseMvpFragment<StationPresenter, StationView>(),
        StationView,
        OnMapReadyCallback {
    companion object {
        val TAG: String = StationMapFragment::class.java.canonicalName!!

        /**
         * The 48 dp padding is converted to pixels once, when the companion is first touched. It
         * keeps cluster bounds away from the map edges.
         */
        val MAP_PADDING = dpToPx(48)
    }

    //region Variables
    private var googleMap: GoogleMap? = null

    /**
     * Created together with locationCircle on the first showUserLocation call that finds a map,
     * then only moved. It is reset in onDestroyView so that a new view gets a fresh marker.
     */
    private var locationMarker: Marker? = null

    private var locationCircle: Circle? = null

    /**
     * Assigned at the end of onMapReady. showServices and the camera idle listener read it, so any
     * call that reaches them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var clusterManager: ClusterManager<ServiceClusterItem>

    /**
     * Holds the last list built by showServices, including merged ComplexStation items, so that
     * showNearestStation can search it by station id.
     */
    private var clusterItems: List<ServiceClusterItem>? = null

    /**
     * Throws if the host is not a HomeActivity or its sharedState is null. It is evaluated only on
     * first use, through mapCameraStore in onMapReady.
     */
    private val presenterLazy by lazy { (baseMvpActivity as? HomeActivity)?.sharedState!! }
    //endregion

    //region Listeners
    val itemClickListener = OnClusterItemClickListener<ServiceClusterItem> { clusterItem ->

        clusterItem?.let { item ->
            val tempStation = item.service

            // A single station opens the dispenser sheet unless its typeStation equals the CAFE
            // name; cafes go to the presenter instead.
            if (tempStation is Station) {
                if (tempStation.typeStation != PoiType.CAFE.name) {
                    showDispenser(tempStation)
                } else {
                    presenter.selectStation(tempStation)
                }

            } else if (tempStation is ComplexStation) {
                // Выводить диалоговое окно для выбора станции
                StationPickerDialog(requireContext(), tempStation.stations) { station ->
                    if (station != null) {
                        if (station.typeStation != PoiType.CAFE.name) {
                            showDispenser(station)
                        } else {
                            presenter.selectStation(station)
                        }
                    }
                }.dialog.show()
            } else if (tempStation is Parking) {
                // The parking is passed as a Parcelable under "PARKING" and shown as a dialog
                // fragment.
                val parkingDialog = ParkingFragment()
                val args = Bundle()
                args.putParcelable("PARKING", tempStation)
                parkingDialog.arguments = args
                parkingDialog.show(
                    requireFragmentManager(),
                    ParkingFragment.TAG
                )
            }

        }

        // Returning true consumes the marker click, so the map skips its default reaction of
        // opening an info window and centring on the marker.
        true

    }

    /**
     * Opens StationFragment as a dialog and passes the station under "STATION_RESPONSE_EXTRA".
     */
    private fun showDispenser(station: Station) {
        val stationFragment = StationFragment()
        stationFragment.arguments = Bundle().apply {
            putParcelable("STATION_RESPONSE_EXTRA", station)

        }
        stationFragment.show(
            requireFragmentManager(),
            StationFragment.className
        )
    }

    /**
     * Zooms the camera to fit every item of the tapped cluster. Latitude takes a plain min and
     * max. Longitude grows a range that may cross the 180° meridian, choosing whichever side needs
     * the shorter extension.
     */
    val clusterClickListener = OnClusterClickListener<ServiceClusterItem> { cluster ->
        cluster?.let {
            googleMap?.let {
                var minLatitude = Double.POSITIVE_INFINITY
                var maxLatitude = Double.NEGATIVE_INFINITY
                var continuousLeftLongitude = Double.NaN
                var continuousRightLongitude = Double.NaN
                val serviceClusterItems = cluster.items
                for (serviceClusterItem in serviceClusterItems) {
                    // Longitude is handled separately from latitude because a simple min and max
                    // would span the whole globe for points on both sides of the 180° meridian.
                    val position = serviceClusterItem.position

                    minLatitude = min(minLatitude, position.latitude)
                    maxLatitude = max(maxLatitude, position.latitude)
                    val longitude = position.longitude

                    // The first point sets both sides of the range
                    if (continuousLeftLongitude.isNaN()) {
                        continuousLeftLongitude = longitude
                        continuousRightLongitude = longitude
                    } else {
                        // The longitude already lies inside the range (which may wrap around 180)
                        if (if (continuousLeftLongitude <= continuousRightLongitude)
                                    continuousLeftLongitude <= longitude && longitude <= continuousRightLongitude
                                else
                                    continuousLeftLongitude <= longitude || longitude <= continuousRightLongitude) {

                        }

                        // Since there already is a range , decrease the left side if the range is
                        // larger on the right side when wrapped around
                        else if ((continuousLeftLongitude - longitude + 360) % 360 < (longitude - continuousRightLongitude + 360) % 360) {
                            // Example: the range is 170..170 and the next longitude is -175. The
                            // left gap is (170+175+360)%360 = 345 and the right gap is
                            // (-175-170+360)%360 = 15. The left side is not shorter, so the right
                            // side becomes -175, giving the 15° range 170..-175.
                            continuousLeftLongitude = longitude
                        }

                        // Otherwise extend the right side
                        else {
                            continuousRightLongitude = longitude
                        }
                    }

                }

                if (continuousLeftLongitude.isNaN()) {
                    // Reached only when the cluster has no items.
                    throw IllegalStateException("no included points")
                }

                // If the left longitude is greater than the right one, LatLngBounds treats the box
                // as crossing the 180° meridian, so the wrapped range is kept.
                val latLngBounds = LatLngBounds(
                        LatLng(minLatitude, continuousLeftLongitude),
                        LatLng(maxLatitude, continuousRightLongitude)
                )

                it.animateCamera(
                        CameraUpdateFactory.newLatLngBounds(latLngBounds, MAP_PADDING),
                        600,
                        null
                )
            }
        }


        true
    }
    //endregion

    //region Lifecycle methods
    override fun onFragmentCreate(savedInstanceState: Bundle?) {
        // MapView needs its own onCreate before getMapAsync. onMapReady then runs later, on the
        // main thread.
        map.onCreate(savedInstanceState)
        map.getMapAsync(this)

        vStationsRefresh.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.colorAccent))

        // Asks the presenter for the user's position. Its outcome arrives through showLocation or
        // onFirstLocation.
        vFocusToUser.setOnClickListener {
            presenter.reportLocation()
        }
        // These buttons call the presenter's showProgress and hideProgress. This view's own
        // showProgress and hideProgress change the zoom by one level.
        this.vZoomIn.setOnClickListener {
            presenter.showProgress()
        }
        this.vZoomOut.setOnClickListener {
            presenter.hideProgress()
        }
    }

    //endregion

    //region BaseMvpFragment methods
    override fun createPresenter(): StationPresenter = StationPresenterImpl()

    override fun getLayoutId(): Int = R.layout.fragment_station_map

    override fun onViewReady(savedInstanceState: Bundle?) {
    }

    override fun reload() {
        // Refreshing this screen pushes the profile screen through activityHelper.
        activityHelper.addScreen(ProfileFragment(), ProfileFragment.TAG)
    }
    //endregion

    //region StationView override methods
    override fun showServices(services: List<Service>) {
        // Stations with exactly equal coordinates are merged. Each LatLng key collects every
        // station at that point.
        val groupedStations = services.filterIsInstance<Station>().groupBy {
            LatLng(it.location.latitude, it.location.longitude)
        }

        clusterItems = groupedStations
                .map { (position, stations) ->
                    return@map if (stations.size > 1) {
                        ServiceClusterItem(ComplexStation(Location(null as String?).apply {
                            this.latitude = position.latitude
                            this.longitude = position.longitude
                        }, stations))
                    } else {
                        ServiceClusterItem(stations[0])
                    }
                }.toMutableList().apply {
                    // Parkings are added one item each without grouping. Services that are neither
                    // Station nor Parking get no marker.
                    addAll(services.filterIsInstance<Parking>().map { ServiceClusterItem(it) })
                }

        // The old items are cleared and the new ones added, then cluster() recomputes the
        // clusters. The markers change only after that call.
        clusterManager.clearItems()
        @Suppress("UNCHECKED_CAST")
        clusterItems?.let { clusterManager.addItems(it as Collection<ServiceClusterItem>) }
        clusterManager.cluster()
    }

    override fun showRefreshed() {
        // Shows the swipe-refresh spinner, and finishLoading hides it again.
        vStationsRefresh.isRefreshing = true
    }

    override fun finishLoading() {
        vStationsRefresh.isRefreshing = false
    }

    override fun hideProgress() {
        // Zooms out by one level over 250 ms and keeps the target, tilt and bearing. This does
        // nothing while the map is not ready.
        googleMap?.apply {
            animateCamera(CameraUpdateFactory.newCameraPosition(
                    CameraPosition.Builder(cameraPosition).zoom(cameraPosition.zoom - 1f).build()), 250, null)
        }
    }

    override fun showProgress() {
        // Zooms in by one level over 250 ms. Like hideProgress, it keeps the rest of the camera
        // position.
        googleMap?.apply {
            animateCamera(CameraUpdateFactory.newCameraPosition(
                    CameraPosition.Builder(cameraPosition).zoom(cameraPosition.zoom + 1f).build()), 250, null)
        }
    }

    override fun confirmDistance(distance: Float, positiveCallback: () -> Unit) {
        // The dialog cannot be dismissed by back or an outside tap, so the user must pick a
        // button. Only the positive button runs positiveCallback.
        TextDialogBuilder(requireContext()).build {
            setTitle(getString(R.string.dialog_station_too_far_title))
            // The distance is formatted by toDistance and inserted into the message text.
            setMessage(getString(R.string.dialog_station_too_far_text, toDistance(distance)))
            cancelable = false
            setPositiveText(getString(R.string.dialog_station_too_far_yes))
            setPositiveCallback {
                positiveCallback()
            }
            setNegativeText(getString(R.string.dialog_station_too_far_no))
            setNegativeCallback { }
        }.show()
    }

    override fun showCafeGoods(cafeResponse: CafeGoodsResponse,
                               loyaltyCardBonusResponse: LoyaltyCardBonusResponse,
                               meansOfPayment: MeansOfPayment, bonusBalance: Int) {
        // Opens the cafe goods list as a new screen, with all four values passed to its factory.
        activityHelper
                .addScreen(CafeListFragment.newInstance(cafeResponse, loyaltyCardBonusResponse, meansOfPayment, bonusBalance), CafeListFragment.TAG)

    }

    override fun showError(throwable: Throwable?) {

    }


    override fun showLocation(location: Location?) {
        // A null location asks HomeActivity to check location settings. If the host is another
        // activity, the safe cast makes this do nothing.
        if (location != null) {
            onFirstLocation(location)
        } else {
            (baseMvpActivity as? HomeActivity)?.checkLocationSettings()
        }
    }

    override fun showUserLocation(location: Location) {
        val latLng = LatLng(location.latitude, location.longitude)
        // The accuracy from Location, in metres, is used directly as the circle radius.
        val radius = location.accuracy.toDouble()

        if (locationMarker == null) {
            // If googleMap is still null, both fields stay null and the next call tries again.
            // That is why the else branch can rely on the circle existing whenever the marker
            // does.
            locationMarker = googleMap?.addMarker(MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_my_location))
                    .position(latLng)
                    .anchor(0.5f, 0.5f)
                    .zIndex(0.5f))

            locationCircle = googleMap?.addCircle(CircleOptions()
                    .center(latLng)
                    .radius(radius)
                    .fillColor(0x224488FF)
                    .strokeColor(0xFF4488FF.toInt())
                    .strokeWidth(2f))
        } else {
            locationMarker!!.position = latLng
            locationCircle!!.center = latLng
            locationCircle!!.radius = radius
        }
    }

    override fun onFirstLocation(location: Location) {
        googleMap?.apply {
            val latLng = LatLng(location.latitude, location.longitude)
            // The zoom is kept only inside 11.5..17.5; below that it becomes 14 and above it
            // becomes 16. For example, 10 becomes 14, 18 becomes 16 and 15 stays 15.
            var currentZoom = cameraPosition.zoom
            currentZoom = if (currentZoom < 11.5f) {
                14f
            } else {
                currentZoom
            }
            currentZoom = if (currentZoom > 17.5f) {
                16f
            } else {
                currentZoom
            }
            animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(latLng, currentZoom)),
                    600, null)
        }
    }

    override fun showNearestStation(station: Station, location: Location) {
        // Matches the station either as a plain item with the same id, or inside a
        // ComplexStation's list.
        val targetCluster = clusterItems?.find {
            @Suppress("UNCHECKED_CAST")
            if (it.service is ComplexStation) (it.service as? ComplexStation)?.stations?.find {
                it.id == station.id
            } != null else (it.service as? Station)?.id == station.id
        } ?: return

    }

    override fun showNoStation() {
    }
    //endregion

    //region FragmentPauseResume implements code
    override fun onStart() {
        super.onStart()
        // MapView does not follow the fragment lifecycle by itself. Start and resume are forwarded
        // after super, while pause and stop are forwarded before it.
        map.onStart()
    }

    override fun onResume() {
        super.onResume()
        map.onResume()
    }

    override fun onPause() {
        map.onPause()
        super.onPause()
    }

    override fun onStop() {
        map.onStop()
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        map?.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // The presenter is unsubscribed before the map is destroyed.
        presenter.unsubscribe()
        map.onDestroy()
        // Clearing the marker makes the next showUserLocation on a new view add a new marker and
        // circle, instead of moving the old ones.
        locationMarker = null
        super.onDestroyView()
    }

    override fun onLowMemory() {
        map.onLowMemory()
        super.onLowMemory()
    }
    //endregion

    //region OnMapReadyCallback implement code
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap

        // Start from the last known user location, else from the saved camera or the default area
        val location = presenter.getLocation()
        if (location != null) {
            val latLng = LatLng(location.latitude, location.longitude)
            // With a known location, the camera centres there at the saved zoom, or 14 if none is
            // saved. This camera is stored at once.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, mapCameraStore.loadCameraPosition()?.zoom ?: 14f))
            mapCameraStore.saveCameraPosition(googleMap.cameraPosition)
        } else {
            // Without a location, the last saved target and zoom are reused. If nothing has been
            // saved, the camera falls back to Coords.BELARUS.
            val cameraPosition = mapCameraStore.loadCameraPosition()
            googleMap.moveCamera(if (cameraPosition != null) {
                CameraUpdateFactory.newLatLngZoom(cameraPosition.target, cameraPosition.zoom)
            } else {
                Coords.BELARUS.toCameraUpdate()
            })
        }

        // Each time the camera stops, its position is saved and the cluster manager is told to
        // re-cluster for the new zoom and viewport.
        googleMap.setOnCameraIdleListener {
            mapCameraStore.saveCameraPosition(googleMap.cameraPosition)
            clusterManager.onCameraIdle()
        }

        val preferences = PreferenceManager.getDefaultSharedPreferences(DpApplication.instance)
        // The custom style is applied unless the preference is explicitly false, because a missing
        // key reads as true.
        if (preferences.getBoolean("PREF_USE_CUSTOM_MAP_STYLE", true)) {
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.map_style_1))
        }

        googleMap.uiSettings.apply {
            isCompassEnabled = true
            isIndoorLevelPickerEnabled = true
            isMyLocationButtonEnabled = false
            isZoomControlsEnabled = false
            isMapToolbarEnabled = true
        }

        // Move the indoor level picker from the vertical center to the top of the map
        val indoorLevelPicker = map.findViewById<RelativeLayout>(3)?.getChildAt(0)
        if (indoorLevelPicker != null) {
            val params = indoorLevelPicker.layoutParams as RelativeLayout.LayoutParams
            params.removeRule(RelativeLayout.CENTER_VERTICAL)
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
            indoorLevelPicker.layoutParams = params
        }

        val clusterManager = ClusterManager<ServiceClusterItem>(requireContext(), googleMap)

        // The renderer is written for any ClusterItem and casts each item to ServiceClusterItem.
        @Suppress("UNCHECKED_CAST")
        val renderer = ServiceClusterRenderer(requireContext(), googleMap, clusterManager.let { it as ClusterManager<ClusterItem> })
        // Groups smaller than four items are drawn as separate markers rather than as a cluster.
        renderer.setMinClusterSize(4)

        @Suppress("UNCHECKED_CAST")
        clusterManager.setRenderer(renderer as ClusterRenderer<ServiceClusterItem>)

        // Clustering uses DistanceClusterAlgorithm with maxDistanceBetweenClusteredItems set to
        // 120.
        clusterManager.algorithm = DistanceClusterAlgorithm<ServiceClusterItem>().apply {
            this.maxDistanceBetweenClusteredItems = 120
        }

        clusterManager.setOnClusterItemClickListener(itemClickListener)

        clusterManager.setOnClusterClickListener(clusterClickListener)

        // Marker and info-window clicks go to the cluster manager, which passes them to
        // clusterClickListener or itemClickListener.
        googleMap.setOnInfoWindowClickListener(clusterManager)

        googleMap.setOnMarkerClickListener(clusterManager)

        // The field is assigned only after the renderer, algorithm and listeners are set.
        this.clusterManager = clusterManager

        // The presenter subscribes last, once clusterManager is ready for showServices.
        presenter.subscribe()
    }
    //endregion

    override fun showDialog(positiveCallback: () -> Unit) {
        // Unlike confirmDistance, this dialog can be dismissed without choosing. Only the bind
        // button runs positiveCallback.
        TextDialogBuilder(requireContext()).build {
            setTitle(getString(R.string.dialog_suggest_bind_property_title))
            setMessage(getString(R.string.dialog_suggest_bind_property_text))
            cancelable = true
            setPositiveText(getString(R.string.dialog_suggest_bind_property_bind))
            setPositiveCallback {
                positiveCallback()
            }
            setNegativeText(getString(R.string.dialog_suggest_bind_property_close))
            setNegativeCallback {  }
        }.show()
    }

    /**
     * Each read casts the activity's shared state to MapCameraStore. That cast throws if the
     * shared state does not implement it.
     */
    val mapCameraStore: MapCameraStore
        get() = presenterLazy as MapCameraStore
}
