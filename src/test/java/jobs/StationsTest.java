/*
 * Covers the stations home screen a signed-in user lands on: the terms dialog after the first
 * sign-in, the map with its pins, clusters and zoom controls, the list with its distance order,
 * refresh and empty message, the filters, and the station and parking sheets. Each test gets a
 * home activity from AppRun, feeds it a GPS fix with position, then acts through the helpers at
 * the bottom. Map work goes through synthetic touch events on the MapView and polls with tapUntil,
 * because pins only appear once clustering has run. Sheets are found by fragment tag and count
 * only while their dialog shows, and the requests the app sent are checked in the server's
 * received log.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.dispenser.StationFragment;
import app.parking.details.ParkingFragment;
import app.profile.summary.ProfileFragment;
import app.stationmap.StationMapFragment;
import app.stations.StationsFragment;
import app.ui.adapter.ItemAdapter;
import by.st.dp.beans.service.Service;
import by.st.dp.fragments.stations.list.StationListFragment;
import by.st.drivepay.R;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The stations map, list, filters, station sheet and parking, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StationsTest extends AppRun {
    // stations.json
    private static final LatLng STATION_101 = new LatLng(53.9275, 27.6310);
    /**
     * Coordinates of the parking pin; once parking is filtered out a tap here must open nothing.
     */
    private static final LatLng PARKING_7 = new LatLng(53.8930, 27.5500);
    /**
     * One point where Station 106 and Autogas 107 sit together, so a tap opens a picker dialog
     * rather than a sheet, unless the LPG filter leaves only one of them.
     */
    private static final LatLng STATIONS_106_107 = new LatLng(53.9080, 27.4370);
    // users.json: a user who has not accepted the documents and has no card and no vehicle; one who filters all out
    private static final String NEW_USER = "375290000002";
    /**
     * Used to check the list's empty message.
     */
    private static final String ALL_FILTERED_USER = "375290000003";

    /**
     * Runs before each test and grants both location permissions to the application, so the app
     * may read the fixes fed in by position.
     */
    @Before
    public void freshDevice() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void termsShowAfterTheFirstSignInAndAcceptSavesThem() throws Exception {
        // The first home for NEW_USER must show the terms as a MaterialDialog with the policy
        // title.
        home(NEW_USER);
        MaterialDialog terms = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        assertEquals(terms.getContext().getString(R.string.dialog_policy_title), terms.getTitleView().getText().toString());
        terms.getActionButton(DialogAction.POSITIVE).performClick();
        // Accepting sends exactly one client/setDocumentsStatus with both the contract offer and
        // privacy policy flags true, and closes the dialog.
        waitUntil(() -> server.received("client/setDocumentsStatus").size() == 1);
        assertTrue(server.received("client/setDocumentsStatus").get(0).get("contractOffer").getAsBoolean());
        assertTrue(server.received("client/setDocumentsStatus").get(0).get("privacyPolicy").getAsBoolean());
        assertFalse(terms.isShowing());

        // A second home for the same user must not bring the terms back: either no new dialog was
        // created, or the newest one is not showing.
        Dialog before = ShadowDialog.getLatestDialog();
        home(NEW_USER);
        assertTrue(ShadowDialog.getLatestDialog() == before || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void mapShowsPinsAndClustersAndOpensTheirSheets() throws Exception {
        FragmentActivity home = home();
        // The fix lies close to STATION_101, which makes it the nearest service and the first list
        // row in the list test.
        position(home, 53.9260, 27.6280);
        StationMapFragment mapScreen = child(home, StationMapFragment.class);
        MapView view = mapScreen.requireView().findViewById(R.id.map);
        GoogleMap map = map(view);
        // The focus button is pressed again each round, since the map may not have the fix yet;
        // the camera must end within 1e-6 degrees of the fed latitude, at zoom 14.
        waitUntil(() -> {
            mapScreen.requireView().findViewById(R.id.vFocusToUser).performClick();
            idle();
            return Math.abs(map.getCameraPosition().target.latitude - 53.9260) < 1e-6;
        });
        assertEquals(14f, map.getCameraPosition().zoom, 0.01f);

        // STATION_101 opens the station sheet and PARKING_7 the parking sheet; each is closed
        // before the next tap so sheet finds only the new one.
        tapUntil(view, map, STATION_101, () -> sheet(home, StationFragment.className) != null);
        assertEquals("Station 101", text(sheet(home, StationFragment.className), R.id.stationName));
        close(home, StationFragment.className);
        tapUntil(view, map, PARKING_7, () -> sheet(home, ParkingFragment.Companion.getTAG()) != null);
        close(home, ParkingFragment.Companion.getTAG());
        // Two services at one point open a picker naming both, and choosing the fuel station opens
        // its sheet.
        tapUntil(view, map, STATIONS_106_107, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.gas_station_name) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("Autogas 107", ((TextView) picker.findViewById(R.id.gas_station_name)).getText().toString());
        assertEquals("Station 106", ((TextView) picker.findViewById(R.id.fuel_station_name)).getText().toString());
        picker.findViewById(R.id.fuel_station).performClick();
        idle();
        assertEquals("Station 106", text(sheet(home, StationFragment.className), R.id.stationName));
        close(home, StationFragment.className);

        // Each zoom button moves one level: 14 in once gives 15, then seven steps out give 15 − 7
        // = 8.
        mapScreen.requireView().findViewById(R.id.vZoomIn).performClick();
        idle();
        assertEquals(15f, map.getCameraPosition().zoom, 0.01f);
        for (int i = 0; i < 7; i++) mapScreen.requireView().findViewById(R.id.vZoomOut).performClick();
        idle();
        assertEquals(8f, map.getCameraPosition().zoom, 0.01f);
        // at zoom 8 the Minsk services form one cluster, drawn at one of their points
        LatLng[] minsk = {STATION_101, PARKING_7, STATIONS_106_107, new LatLng(53.8610, 27.6490), new LatLng(53.9560, 27.4710), new LatLng(53.9270, 27.5150)};
        // The cluster may be drawn at any of the six points, so each is tapped in turn; a tap on
        // the cluster zooms the camera past 9, after which STATION_101 must be inside the visible
        // region.
        waitUntil(() -> {
            settle();
            for (LatLng point : minsk) {
                tap(view, map, point);
                if (map.getCameraPosition().zoom > 9f) return true;
            }
            return false;
        });
        assertTrue(map.getProjection().getVisibleRegion().latLngBounds.contains(STATION_101));

        // Focus on the user brings the camera back to the fed position after the cluster zoom
        // moved it.
        mapScreen.requireView().findViewById(R.id.vFocusToUser).performClick();
        idle();
        assertEquals(53.9260, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(27.6280, map.getCameraPosition().target.longitude, 1e-6);
    }

    @Test
    public void listIsSortedByDistanceRefreshesAndShowsWhenEmpty() throws Exception {
        FragmentActivity home = home();
        position(home, 53.9260, 27.6280);
        RecyclerView rows = list(home).requireView().findViewById(R.id.vStations);
        // Waits for all eight services with Station 101, the nearest to the fix, first; the loop
        // then checks that no distance is less than the one before it.
        waitUntil(() -> rows.getAdapter().getItemCount() == 8 && "Station 101".equals(items(rows).get(0).getName()));
        for (int i = 1; i < 8; i++) assertTrue(items(rows).get(i - 1).getDistance() <= items(rows).get(i).getDistance());

        // Counts earlier list loads so the wait below can tell that the refresh sent a new one.
        int loads = server.received("v2/services/fullServiceList").size();
        SwipeRefreshLayout refresh = list(home).requireView().findViewById(R.id.vStationsRefresh);
        // The refresh listener is read from SwipeRefreshLayout's private field by reflection and
        // called directly, in place of a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The refresh is done when a further fullServiceList request has arrived and the spinner
        // is off; the row count must stay eight.
        waitUntil(() -> server.received("v2/services/fullServiceList").size() > loads && !refresh.isRefreshing());
        assertEquals(8, rows.getAdapter().getItemCount());

        // For a user whose filters exclude every service, the list shows its info message with the
        // empty-list text.
        FragmentActivity other = home(ALL_FILTERED_USER);
        TextView message = list(other).requireView().findViewById(R.id.vInfoMessage);
        waitUntil(() -> message.getVisibility() == View.VISIBLE
                && other.getString(R.string.stations_list_is_empty).contentEquals(message.getText()));
    }

    @Test
    public void filtersChangeWhatMapAndListShow() throws Exception {
        FragmentActivity home = home();
        position(home, 53.9260, 27.6280);
        RecyclerView rows = list(home).requireView().findViewById(R.id.vStations);
        // The filter changes are measured against the eight rows shown unfiltered.
        waitUntil(() -> rows.getAdapter().getItemCount() == 8);
        home.findViewById(R.id.toolbarFilterIcon).performClick();
        idle();
        RecyclerView fuelTypes = home.findViewById(R.id.vFuelTypes);
        // The wait needs all four fuel type rows before row 3 is laid out and clicked.
        waitUntil(() -> fuelTypes.getAdapter() != null && fuelTypes.getAdapter().getItemCount() == 4);
        row(fuelTypes, 3).findViewById(R.id.vFilter).performClick(); // Autogas (LPG) off
        // This click turns parking off, as the first client/applyFilters body shows with enable
        // false.
        home.findViewById(R.id.vParking).performClick();
        home.findViewById(R.id.btnSave).performClick();
        // Saving goes back to StationsFragment and sends the filters to the server.
        waitUntil(() -> screen(home) instanceof StationsFragment);
        assertFalse(server.received("client/applyFilters").get(0).getAsJsonObject("parking").get("enable").getAsBoolean());

        // The list view is looked up again after returning from the filter screen.
        RecyclerView shown = list(home).requireView().findViewById(R.id.vStations);
        waitUntil(() -> shown.getAdapter().getItemCount() == 5); // no parking, no LPG-only stations 103 and 107
        for (Service s : items(shown)) assertFalse(s instanceof by.st.dp.beans.service.parking.Parking);
        // The toolbar filter icon must switch to the ic_filter_active drawable after saving.
        waitUntil(() -> Shadows.shadowOf(((android.widget.ImageView) home.findViewById(R.id.toolbarFilterIcon)).getDrawable())
                .getCreatedFromResId() == R.drawable.ic_filter_active);
        StationMapFragment mapScreen = child(home, StationMapFragment.class);
        MapView view = mapScreen.requireView().findViewById(R.id.map);
        GoogleMap map = map(view);
        // With Autogas 107 filtered out, Station 106 stands alone at that point, so the tap opens
        // its sheet without a picker.
        tapUntil(view, map, STATIONS_106_107, () -> sheet(home, StationFragment.className) != null); // one station left there
        close(home, StationFragment.className);
        // A single tap, not tapUntil, because nothing is expected to open once parking is filtered
        // out.
        tap(view, map, PARKING_7);
        assertNull(sheet(home, ParkingFragment.Companion.getTAG()));

        home.findViewById(R.id.toolbarFilterIcon).performClick();
        // The filter screen is built anew, so its fuel types list is looked up again on each poll
        // instead of reusing the earlier view.
        waitUntil(() -> fuelTypes(home) != null && fuelTypes(home).getAdapter().getItemCount() == 4);
        assertFalse(((android.widget.CompoundButton) row(fuelTypes(home), 3).findViewById(R.id.vFilter)).isChecked()); // as saved
        assertFalse(((android.widget.CompoundButton) home.findViewById(R.id.vParking)).isChecked());
        // Leaving without changes returns straight to StationsFragment.
        home.onBackPressed(); // nothing changed: no question
        idle();
        assertTrue(screen(home) instanceof StationsFragment);
    }

    @Test
    public void stationSheetShowsTheStationNavigatesAndPagesPumps() throws Exception {
        // NEW_USER must first accept the showing terms before the list is used.
        FragmentActivity home = home(NEW_USER);
        acceptTerms();
        position(home, 53.9260, 27.6280);
        DialogFragment sheet = openRow(home, "Station 106", StationFragment.className);
        assertEquals("Minsk, Pritytskogo St 156", text(sheet, R.id.stationAddress));
        assertTrue(text(sheet, R.id.navigateInfo).matches(".*\\d.*")); // the distance
        sheet.requireView().findViewById(R.id.navigate).performClick();
        Intent chooser = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        androidx.viewpager2.widget.ViewPager2 pumps = sheet.requireView().findViewById(R.id.pumpsViewPager);
        // Advances the main looper 20 ms a round until the pager has its adapter and a page has
        // laid out its pump buttons.
        waitUntil(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return pumps.getAdapter() != null && pumpButtons(sheet) != null;
        });
        assertEquals(2, pumps.getAdapter().getItemCount()); // 12 pumps, 10 a page
        // Tapping a pump as NEW_USER, who has no card and no vehicle, shows a dialog with the
        // suggest-bind-property title, found by scanning the dialog's views.
        pumpButtons(sheet).getChildAt(0).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dtb_positive) != null);
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.dialog_suggest_bind_property_title)));
    }

    @Test
    public void parkingSheetPaysByPlateOrOffersToAddAVehicle() throws Exception {
        FragmentActivity home = home();
        position(home, 53.9260, 27.6280);
        // The parking row carries the parking string as its name.
        DialogFragment sheet = openRow(home, home.getString(R.string.parking), ParkingFragment.Companion.getTAG());
        assertEquals("Minsk, Kirova St 2", text(sheet, R.id.vParkingAddress));
        assertEquals("08:00-20:00", text(sheet, R.id.tvWorkingTime));
        assertTrue(text(sheet, R.id.tvRatePerHour).contains("0.50"));
        assertTrue(text(sheet, R.id.tvRatePerDay).contains("5.00"));
        assertTrue(text(sheet, R.id.navigateInfo).matches(".*\\d.*"));
        // Paying for one hour starts another activity, started here so its confirmation can be
        // checked.
        sheet.requireView().findViewById(R.id.btnPayOneHour).performClick();
        waitUntil(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
        Activity confirmation = start(Shadows.shadowOf(home).getNextStartedActivity());
        // The vehicle field is polled until its value contains the user's plate.
        waitUntil(() -> String.valueOf(((by.st.dp.views.IconTextField) confirmation.findViewById(R.id.ctvVehicle)).getValue()).contains("1234 AB-7"));
        // Sending starts an SMS intent whose address and body extras are checked.
        confirmation.findViewById(R.id.btnSendSMS).performClick();
        Intent sms = Shadows.shadowOf(confirmation).getNextStartedActivity();
        assertEquals("204", sms.getStringExtra("address"));
        assertEquals("12347", sms.getStringExtra("sms_body"));

        // A user with no vehicle who pays for a day is asked a question whose positive button
        // leads to the profile screen.
        FragmentActivity newUser = home(NEW_USER);
        acceptTerms();
        DialogFragment noCar = openRow(newUser, newUser.getString(R.string.parking), ParkingFragment.Companion.getTAG());
        noCar.requireView().findViewById(R.id.btnPayDay).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dtb_positive) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dtb_positive).performClick();
        waitUntil(() -> screen(newUser) instanceof ProfileFragment);
    }

    // ---- helpers ----

    private void acceptTerms() throws InterruptedException {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Presses the positive button of the latest dialog, which must be the terms
        // MaterialDialog, then waits until the server has received a documents status.
        waitUntil(() -> server.received("client/setDocumentsStatus").size() > 0);
    }

    /**
     * Selects the second toolbar tab on every call and idles so its fragment is attached, then
     * returns the StationListFragment among the current screen's children.
     */
    private static StationListFragment list(FragmentActivity home) {
        TabLayout tabs = home.findViewById(R.id.toolbarTabs);
        tabs.getTabAt(1).select();
        idle();
        return child(home, StationListFragment.class);
    }

    private static RecyclerView fuelTypes(FragmentActivity home) {
        return home.findViewById(R.id.vFuelTypes);
    }

    @SuppressWarnings("unchecked")
    private static List<Service> items(RecyclerView rows) {
        return ((ItemAdapter<Service>) rows.getAdapter()).getItems();
    }

    /** The row's view at a position, laid out as the list shows it. */
    private static View row(RecyclerView list, int position) {
        // Scrolls to the position and lays the list out at least 2000 px tall, so a view holder
        // exists for it even when the list has no size in the test;
        // findViewHolderForAdapterPosition returns null otherwise and the call throws.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.max(list.getHeight(), 2000), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + Math.max(list.getHeight(), 2000));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the list row with the given name and returns the sheet it opens. */
    private static DialogFragment openRow(FragmentActivity home, String name, String tag) throws InterruptedException {
        RecyclerView rows = list(home).requireView().findViewById(R.id.vStations);
        // A non-null distance on the first row means the fix has reached the list.
        waitUntil(() -> rows.getAdapter().getItemCount() > 0 && items(rows).get(0).getDistance() != null);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the rows' double-tap guard
        // Rows are matched by their shown name and the first match is clicked; if none matches, an
        // AssertionError names the missing row.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = row(rows, i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.ist_name)).getText())) {
                row.performClick();
                waitUntil(() -> sheet(home, tag) != null);
                return sheet(home, tag);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Returns the pump flexbox of the first pager page that has a view, or null while no page has
     * been created.
     */
    private static android.view.ViewGroup pumpButtons(DialogFragment sheet) {
        for (Fragment page : sheet.getChildFragmentManager().getFragments()) {
            if (page.getView() != null) return page.requireView().findViewById(R.id.pumpFlexbox);
        }
        return null;
    }

    /** The GPS reports the device's position to the activity's location manager. */
    private static void position(Activity activity, double latitude, double longitude) {
        // Accuracy, time and elapsed realtime are all set so the fix is complete by the
        // framework's rules; the GPS provider is enabled before the shadow location manager
        // delivers the fix, then the looper is idled.
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(manager).simulateLocation(location);
        idle();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T child(FragmentActivity home, Class<T> type) {
        for (Fragment f : screen(home).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static GoogleMap map(MapView view) {
        // getMapAsync hands the map to a callback; the array lets the lambda store it and idle
        // runs the callback, so the result is null if it was not delivered.
        GoogleMap[] out = new GoogleMap[1];
        view.getMapAsync(m -> out[0] = m);
        idle();
        return out[0];
    }

    /** Lets the map's clustering (background threads and main-looper animations) run on. */
    private static void settle() {
        // Five rounds each advance the main looper 100 ms and sleep 10 ms of real time, 500 ms of
        // looper time in all: looper time drives the animations, the sleep gives the background
        // clustering threads real time to run.
        for (int i = 0; i < 5; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now; the single-pointer event is recycled after
        // dispatch.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags the map until the point is well inside it, then taps it. */
    private static void tap(MapView view, GoogleMap map, LatLng where) {
        // Falls back to the display size when the view has no size yet.
        int w = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        int h = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
        Point p = map.getProjection().toScreenLocation(where);
        // Drags from the centre until the point lies in the middle half of the view, each drag at
        // most a third of the width and height. Example, w = 1080 and p.x = 1500: dx = max(−360,
        // min(360, 540 − 1500)) = −360, a drag of 360 px to the left.
        while (p.x < w / 4 || p.x > 3 * w / 4 || p.y < h / 4 || p.y > 3 * h / 4) {
            float dx = Math.max(-w / 3f, Math.min(w / 3f, w / 2f - p.x));
            float dy = Math.max(-h / 3f, Math.min(h / 3f, h / 2f - p.y));
            touch(view, MotionEvent.ACTION_DOWN, w / 2f, h / 2f);
            touch(view, MotionEvent.ACTION_MOVE, w / 2f + dx, h / 2f + dy);
            touch(view, MotionEvent.ACTION_UP, w / 2f + dx, h / 2f + dy);
            p = map.getProjection().toScreenLocation(where);
        }
        // A down and an up at the point's own screen position make the tap.
        touch(view, MotionEvent.ACTION_DOWN, p.x, p.y);
        touch(view, MotionEvent.ACTION_UP, p.x, p.y);
        idle();
    }

    /** Taps the point until what it opens shows (the pins are drawn once the clustering has run). */
    private static void tapUntil(MapView view, GoogleMap map, LatLng where, java.util.function.BooleanSupplier shown)
            throws InterruptedException {
        // Each round lets clustering settle first, then drags and taps again, until the condition
        // holds.
        waitUntil(() -> {
            settle();
            tap(view, map, where);
            return shown.getAsBoolean();
        });
    }

    /** A bottom sheet shown by tag, in the activity's or a screen's fragment manager. */
    private static DialogFragment sheet(FragmentActivity home, String tag) {
        // Looks in the activity's fragment manager, then among the current screen's children; a
        // sheet whose dialog is missing or hidden counts as not shown, so callers can poll for
        // null. The cast requires the tag to name a DialogFragment.
        DialogFragment found = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag);
        if (found == null && screen(home) != null) found = (DialogFragment) screen(home).getChildFragmentManager().findFragmentByTag(tag);
        return found != null && found.getDialog() != null && found.getDialog().isShowing() ? found : null;
    }

    private static boolean shows(View view, String text) {
        // Depth-first search for a TextView whose text equals the given text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Closes a sheet as the back key does, once it has laid out its pumps. */
    private static void close(FragmentActivity home, String tag) {
        // Advances 50 ms so the sheet has laid out, then sends back to its dialog; a sheet with
        // that tag must be showing.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        sheet(home, tag).getDialog().onBackPressed();
        idle();
    }

    /**
     * The text of a TextView inside the sheet, as a String.
     */
    private static String text(DialogFragment sheet, int id) {
        return ((TextView) sheet.requireView().findViewById(id)).getText().toString();
    }
}
