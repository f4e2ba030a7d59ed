/*
 * Hosts the app's main screen: a navigation drawer, a toolbar whose title, actions and home button
 * change per screen, and a content area where the stations screen is shown first. Layout wiring,
 * the first screen, the location clients and an asynchronous ads session are all set up in the
 * overridden setContentView. Location tracking follows onStart, then the permission check, then
 * the settings check or its resolution dialog, then updates, which are posted on the event bus;
 * onStop removes them. QR scanning and card pre-binding reach this class through the presenter's
 * view callbacks. The camera and location permission results are routed back here by request code.
 */
package by.st.dp.activities.home

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.app.ActivityCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ads.api.AdsApi
import app.ui.dialog.TextDialogBuilder
import app.notifications.view.NotificationsFragment
import app.fuel.payment2.ScanQrFragment
import app.stations.StationsFragment
import app.ui.activity.BaseActivity
import app.home.menu.BindCardDialogBuilder
import app.home.menu.DrawerItemSelectHandler
import app.home.menu.PaymentMethodsPresenter
import app.home.menu.PaymentMethodsView
import app.home.menu.item.DrawerAdapter
import app.home.menu.item.DrawerItemType
import app.analytics.CardBinder
import app.prefs.MapCameraStore
import app.toolbar.item.ToolbarItem
import app.util.checkPermission
import app.util.PermissionState
import app.home.menu.PaymentCardHost
import ads.api.openSessionCoroutine
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import app.event.bus.EventBusImpl
import by.st.dp.DpApplication
import by.st.drivepay.R

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.Priority
import com.google.android.gms.location.SettingsClient

import kotlinx.android.synthetic.main.activity_home.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

import kotlinx.coroutines.Dispatchers

class HomeActivity : BaseActivity<MvpPresenter<PaymentMethodsView>, PaymentMethodsView>(), PaymentMethodsView, PaymentCardHost {

    val sharedState = MapCameraStore()
    var currentSection: DrawerItemType? = null
    private lateinit var drawerToggle: ActionBarDrawerToggle
    lateinit var mDrawerLayout: DrawerLayout
    private lateinit var drawerAdapter: DrawerAdapter
    /**
     * Set by the first back press on the stations screen and cleared 3 seconds later, so only a
     * second press inside that window finishes the activity.
     */
    private var exitPending = false
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var settingsClient: SettingsClient

    /**
     * Lazy and kept as a single instance so the toast shown on the first back press is the same
     * one cancelled on the second.
     */
    private val exitToast by lazy {
        Toast.makeText(this, getString(R.string.stations_exit_app_message), Toast.LENGTH_SHORT)
    }

    var adsEnabled = true

    /**
     * Created only on first use, which is in reloadProfile.
     */
    val cardBinder = lazy { CardBinder() }

    /**
     * Satisfies PaymentCardHost by returning this activity itself.
     */
    override val activity: HomeActivity get() = this

    override fun createPresenter(): MvpPresenter<PaymentMethodsView> = PaymentMethodsPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
    }

    /**
     * All screen wiring lives here rather than in onCreate, so it runs on each call to
     * setContentView; onCreate makes that call once.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.run {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
        }
        mDrawerLayout = findViewById<View>(R.id.drawerLayout) as DrawerLayout
        drawerToggle = ActionBarDrawerToggle(this, mDrawerLayout, null,
                R.string.home_navbar_open, R.string.home_navbar_close)
        mDrawerLayout.addDrawerListener(drawerToggle)
        drawerToggle.syncState()

        drawerAdapter = DrawerAdapter(this, DrawerItemSelectHandler(this))
        navigationRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        navigationRecyclerView.adapter = drawerAdapter
        // Highlights the stations entry to match the first screen pushed just below.
        setDrawerSection(DrawerItemType.STATIONS)

        navigator.newChain(StationsFragment(), StationsFragment.TAG)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        settingsClient = LocationServices.getSettingsClient(this)

        // A missing extras bundle or a missing flag both count as not opened from a push, so the
        // notifications screen is only stacked on top when the flag is true.
        val isFromPush = intent.extras?.getBoolean(EXTRA_PUSH) ?: false
        if (isFromPush) {
            navigator.addScreen(NotificationsFragment(), NotificationsFragment.TAG)
        }

        val phoneNumber = DpApplication.instance.phoneNumber ?: ""
        val deviceId = DpApplication.instance.deviceId ?: ""
        AdsApi.getInstance().run {
            this.phoneNumber = phoneNumber
            // The session is started on the IO dispatcher and its Deferred is stored without being
            // awaited, so creating the activity does not block on it.
            session = CoroutineScope(Dispatchers.IO).async { openSessionCoroutine(phoneNumber, deviceId) }
        }

        vAdView.startLoading()
    }

    /**
     * Each progress dialog has its own tag, so the payment-method check and the card pre-binding
     * can show and hide their dialogs independently.
     */
    override fun showProgress() = showProgressTag(PROGRESS_TAG1, R.string.dialog_loading)

    override fun hideProgress() = hideProgressTag(PROGRESS_TAG1)

    override fun showPaymentMethods() = startQrScan()

    override fun reloadProfile() {
        showProgressTag(PROGRESS_TAG2, R.string.dialog_payment_card_prebind_progress)
        // Both callbacks hide the pre-binding progress first; success then opens the bind-card
        // dialog with the returned value, and failure goes to handleError.
        cardBinder.value.preBindCard(
                null,
                successCallback = {
                    hideProgressTag(PROGRESS_TAG2)
                    TextDialogBuilder(this)
                            .build(BindCardDialogBuilder(this, it))
                            .show()
                },
                errorCallback = {
                    hideProgressTag(PROGRESS_TAG2)
                    handleError(it)
                }
        )
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Re-syncs the toggle after state restore so the drawer indicator matches whether the
        // drawer is open.
        drawerToggle.syncState()
    }

    override fun onStart() {
        super.onStart()
        checkLocationSettings()
    }

    override fun onStop() {
        // Updates are removed before the activity stops and requested again from onStart, so they
        // are only delivered while the activity is started.
        fusedLocationClient.removeLocationUpdates(locationCallback)
        super.onStop()
    }

    /**
     * Only reached after the GRANTED branch of checkLocationSettings, directly or through that
     * branch's settings resolution dialog; results are delivered on the calling thread's looper.
     */
    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        fusedLocationClient.requestLocationUpdates(locationRequest,
                locationCallback,
                Looper.myLooper())
    }

    fun checkLocationSettings() {
        // Only fine location is checked, but both coarse and fine are requested; a Xiaomi-blocked
        // state only shows a toast and asks for nothing.
        when (checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionState.DENIED -> ActivityCompat.requestPermissions(this, arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_CODE_LOCATION)
            PermissionState.GRANTED_BUT_BLOCKED_IN_XIAOMI, PermissionState.DENIED_AND_BLOCKED_IN_XIAOMI -> showToast2(R.string.station_location_xiaomi_permission_cancelled)
            PermissionState.GRANTED -> {
                val locationSettingsRequest = LocationSettingsRequest.Builder()
                        .addLocationRequest(locationRequest)
                        .setAlwaysShow(true)
                        .build()
                settingsClient.checkLocationSettings(locationSettingsRequest)
                        .addOnSuccessListener(this) { startLocationUpdates() }
                        .addOnFailureListener(this) { exception ->
                            if ((exception as ApiException).statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                                try {
                                    (exception as ResolvableApiException).startResolutionForResult(this, REQUEST_CHECK_SETTINGS)
                                } catch (sendEx: IntentSender.SendIntentException) {
                                    // the resolution dialog could not be shown
                                }
                            }
                        }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CHECK_SETTINGS -> when (resultCode) {
                // Updates are requested whether the user accepted or dismissed the settings
                // dialog.
                Activity.RESULT_OK, Activity.RESULT_CANCELED -> startLocationUpdates()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        when (requestCode) {
            REQUEST_CAMERA -> {
                // Only the first result is read; it matches the first requested permission.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startQrScan()
                } else {
                    // On camera refusal the drawer is opened and a toast explains the refusal.
                    mDrawerLayout.openDrawer(GravityCompat.START)
                    showToast2(R.string.scan_qr_camera_permission_cancelled)
                }
            }
            REQUEST_CODE_LOCATION -> {
                // For the location request the first result is coarse location;
                // checkLocationSettings then checks fine location again before going on.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkLocationSettings()
                } else {
                    showToast2(R.string.station_location_permission_cancelled)
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun startQrScan() {
        when (checkPermission(this, Manifest.permission.CAMERA)) {
            PermissionState.DENIED -> ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA)
            PermissionState.GRANTED_BUT_BLOCKED_IN_XIAOMI, PermissionState.DENIED_AND_BLOCKED_IN_XIAOMI -> showToast2(R.string.scan_qr_camera_xiaomi_permission_cancelled)
            PermissionState.GRANTED -> navigator.addScreen(ScanQrFragment(), ScanQrFragment.TAG)
        }
    }

    override fun onResume() {
        super.onResume()
        // The ad view is resumed only while ads are enabled but is always paused.
        if (adsEnabled) vAdView.resume()
    }

    override fun onPause() {
        super.onPause()
        vAdView.pause()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        drawerToggle.onConfigurationChanged(newConfig)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // While the hamburger indicator is shown the toggle decides the result; otherwise the home
        // button acts as back.
        if (drawerToggle.isDrawerIndicatorEnabled) {
            return drawerToggle.onOptionsItemSelected(item)
        }
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Precedence: an open drawer is closed first, then the stations screen needs a double
        // press, and any other screen uses default back handling.
        when {
            mDrawerLayout.isDrawerOpen(GravityCompat.START) -> mDrawerLayout.closeDrawer(GravityCompat.START)
            supportFragmentManager.findFragmentById(R.id.content_frame) is StationsFragment -> {
                // a second back press within 3 seconds leaves the app
                if (exitPending) {
                    exitToast.cancel()
                    navigator.finishActivity()
                    DpApplication.instance.sessionState = null
                } else {
                    exitToast.show()
                    exitPending = true
                    // Example: a press at 0 s shows the toast, a press at 2 s exits, but a press
                    // at 4 s only shows the toast again.
                    Handler().postDelayed({ exitPending = false }, 3000)
                }
            }
            else -> super.onBackPressed()
        }
    }

    /**
     * Keeps currentSection and the adapter's highlighted item in step; the whole list is rebound
     * to move the highlight.
     */
    fun setDrawerSection(drawerItem: DrawerItemType) {
        currentSection = drawerItem
        drawerAdapter.selectedItem = drawerItem
        drawerAdapter.notifyDataSetChanged()
    }

    /**
     * Clears the container first, so calling with no items leaves the toolbar with no actions, and
     * views are added in argument order.
     */
    fun setToolbarActions(vararg actions: ToolbarItem) {
        toolbarActionsContainer.removeAllViews()
        for (item in actions) {
            toolbarActionsContainer.addView(item.createView(this, toolbarActionsContainer))
        }
    }

    /**
     * Title mode: hides the tabs, shows the title, re-enables the drawer and highlights the given
     * section.
     */
    fun showTitleWithActions(@StringRes textId: Int, drawerItem: DrawerItemType, vararg actions: ToolbarItem) {
        toolbarTabs.visibility = View.GONE
        toolbarTitle.setText(textId)
        toolbarTitle.visibility = View.VISIBLE
        showDrawerMenu()
        setDrawerSection(drawerItem)
        setToolbarActions(*actions)
    }

    /**
     * Back mode: forces the toolbar visible, swaps the hamburger for a back arrow and locks the
     * drawer closed.
     */
    fun showToolbarWithActions(@StringRes textId: Int, vararg actions: ToolbarItem) {
        toolbar.visibility = View.VISIBLE
        toolbarTabs.visibility = View.GONE
        toolbarTitle.setText(textId)
        toolbarTitle.visibility = View.VISIBLE
        drawerToggle.isDrawerIndicatorEnabled = false
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        // setDisplayHomeAsUpEnabled returns Unit, so the also block runs whenever an action bar
        // exists.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)?.also {
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back)
        }
        setToolbarActions(*actions)
    }

    fun showDrawerMenu() {
        drawerToggle.isDrawerIndicatorEnabled = true
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)?.also {
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_menu)
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick one button; the negative button also
     * closes the drawer.
     */
    override fun showNoPaymentMethodsDialog(positiveCallback: () -> Unit) {
        TextDialogBuilder(this).build {
            setMessage(getString(R.string.dialog_suggest_bind_property_text))
            cancelable = false
            setPositiveText(getString(R.string.dialog_suggest_bind_property_bind))
            setPositiveCallback { positiveCallback() }
            setNegativeText(getString(R.string.dialog_suggest_bind_property_close))
            setNegativeCallback { mDrawerLayout.closeDrawer(GravityCompat.START) }
        }.show()
    }

    /**
     * Asks for high-accuracy fixes about every 5000 ms but accepts them as often as every 2000 ms.
     */
    private val locationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 5000)
            .setMinUpdateIntervalMillis(2000)
            .build()

    /**
     * Results without a last location are dropped; otherwise the location is posted on the event
     * bus with the id 2.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            locationResult.lastLocation?.let {
                EventBusImpl.post(2, it)
            }
        }
    }

    companion object {

        private const val PROGRESS_TAG1 = "CHECK_MEANS_OF_PAYMENT_PROGRESS"

        private const val PROGRESS_TAG2 = "PAYMENT_CARD_PREBINDING_PROGRESS"

        /**
         * The request codes are distinct so permission and settings results can be routed by code
         * alone.
         */
        private const val REQUEST_CODE_LOCATION = 1007

        private const val REQUEST_CHECK_SETTINGS = 2222

        private const val REQUEST_CAMERA = 1003

        private const val EXTRA_PUSH = "PUSH"

        /**
         * A null flag is read back as false in setContentView; the flags start a fresh task with
         * this activity as its only entry.
         */
        fun createIntent(context: Context, isFromPush: Boolean?): Intent =
                Intent(context, HomeActivity::class.java)
                        .putExtra(EXTRA_PUSH, isFromPush)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

    }
}
