/*
 * Drives fuel payment end to end against the test server inherited from AppRun. One test pays at a
 * pump picked from the station list and follows it through the order, the result screen with its
 * banners, the receipt and sharing. Another covers a refused payment, and two cover QR scanning.
 * Private helpers replay what a user does: openPump walks from Home to the pump, and pick/choose
 * play a picker activity by hand and feed its result back. scan runs the scanner library's result
 * delivery directly. Robolectric records started activities without launching them, so tests start
 * captured intents themselves and drain stale ones before waiting for a new one.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.dispenser.StationFragment;
import app.fuel.payment.CalculationFragment;
import app.fuel.payment2.ScanQrFragment;
import app.payment.failresult.PaymentFailResultFragment;
import app.payment.order.OrderFragment;
import app.payment.result.PaymentResultFragment;
import app.receipts.refuel.RefuelReceiptFragment;
import by.st.dp.views.TextField;
import by.st.drivepay.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import java.io.File;
import java.lang.reflect.Constructor;
import java.time.Duration;
import me.dm7.barcodescanner.zxing.ZXingScannerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.AdServer;

/** Paying for fuel at a pump (from the station list) and by a pump's QR code. */
@RunWith(RobolectricTestRunner.class)
public class FuelPaymentTest extends AppRun {

    /** users.json: two bank cards (card-3's binding has lapsed) and two vehicles (the van: 45 l, card-3). */
    private static final String DRIVER = "375297654321";
    /** users.json's password, in the form the app sends it. */
    private static final String SECRET_AS_SENT = "RDNPkO6400/pyIX2O1UgkI==";

    @Test
    public void payForFuelAtAPump() throws Exception {
        // the ad server's stand-in and a device id, for the result screen's banners
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "8d41e07a5c93b2f6");
        // commit() writes synchronously, so the ads base URL is stored before the result screen
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("ads_base_url", AdServer.baseUrl(server)).commit();
        // 2 is the pump number, matched by a button's text on the station's sheet.
        FragmentActivity payment = openPump(home(DRIVER), "Station 101", 2);
        assertEquals("Station 101", text(payment, R.id.stationName));
        assertEquals("Pump 2, nozzle 2", text(payment, R.id.dispenserAndNozzleNumber));
        assertEquals("AI-95", text(payment, R.id.fuelTypeView));

        // the van brings its own card (card-3); then the user picks the travel card
        pick(payment, R.id.ctvVehicle, R.id.vVehicles, "Van");
        // Choosing a vehicle reloads the pump, and the latest reload request carries that
        // vehicle's id.
        assertEquals("vehicle-3", last("gasstation/getDispencer").get("vehicleId").getAsString());
        pick(payment, R.id.ctvPaymentCard, R.id.vMeansOfPayment, "Travel card");
        assertEquals("card-2", last("gasstation/getDispencer").get("aliasToken").getAsString());

        // The litres page is fetched from the pager adapter so its input can be filled in later.
        Fragment litres = page(payment, 0);
        // Next with nothing typed only shows a toast and makes no calculation request.
        payment.findViewById(R.id.btnNext).performClick();
        assertEquals(payment.getString(R.string.payment_error_input_value_message), ShadowToast.getTextOfLatestToast());
        ((EditText) litres.requireView().findViewById(R.id.metValue)).setText("0");
        payment.findViewById(R.id.btnNext).performClick();
        // "0" gets past the empty check, but a dialog rejects it. The dialog shows asynchronously,
        // hence waitUntil.
        waitUntil(() -> dialogShowing() && dialogText().contains("above zero"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dtb_positive).performClick();

        // a preset of the amount tab: 20 BYN at 2.45 a litre
        ((TabLayout) payment.findViewById(R.id.viewPagerTabs)).getTabAt(1).select();
        // The 20 preset sends valueType "sum". At 2.45 a litre, 20 / 2.45 = 8.163…, shown as 8.16
        // litres.
        page(payment, 1).requireView().findViewById(R.id.btn20).performClick();
        waitUntil(() -> screen(payment) instanceof OrderFragment);
        assertEquals("sum", last("gasstation/calculateOperData").get("valueType").getAsString());
        assertTrue(field(payment, R.id.fuelVolume).contains("8.16"));
        assertTrue(field(payment, R.id.total).contains("20.00"));
        // Back from the order returns to the calculation screen, so each later scenario starts
        // from the same pager.
        payment.onBackPressed();
        idle();

        // full tank: the one-time notice, then the van's 45 l
        ((TabLayout) payment.findViewById(R.id.viewPagerTabs)).getTabAt(0).select();
        // Full tank first shows a one-time notice, which the next lines dismiss. The van's 45 l at
        // 2.45 gives 45 × 2.45 = 110.25.
        page(payment, 0).requireView().findViewById(R.id.btnFullTank).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dtb_positive).performClick();
        waitUntil(() -> screen(payment) instanceof OrderFragment);
        assertTrue(field(payment, R.id.fuelVolume).contains("45"));
        assertTrue(field(payment, R.id.total).contains("110.25"));
        payment.onBackPressed();
        idle();

        // typed litres, Next, the order with the stand-in's totals, Pay
        ((EditText) page(payment, 0).requireView().findViewById(R.id.metValue)).setText("15");
        payment.findViewById(R.id.btnNext).performClick();
        waitUntil(() -> screen(payment) instanceof OrderFragment);
        assertTrue(field(payment, R.id.fuelVolume).contains("15"));
        assertTrue(field(payment, R.id.total).contains("36.75"));
        assertEquals("Van", field(payment, R.id.vehicle));
        payment.findViewById(R.id.btnPay).performClick();
        waitUntil(() -> screen(payment) instanceof PaymentResultFragment);
        // Paying sends exactly one coordinates request.
        assertEquals(1, server.received("client/coordinates").size());
        assertEquals(payment.getString(R.string.payment_result_success), text(payment, R.id.fprStatus));
        assertTrue(text(payment, R.id.fprTotal).contains("36.75"));
        // the top and bottom banners show their positions' proposals (a view action each)
        waitUntil(() -> viewed(21) && viewed(31));
        assertEquals(View.VISIBLE, payment.findViewById(R.id.vTopAdView).getVisibility());
        assertEquals(View.VISIBLE, payment.findViewById(R.id.vBottomAdView).getVisibility());

        payment.findViewById(R.id.btnShowReceipt).performClick();
        idle();
        assertTrue(screen(payment) instanceof RefuelReceiptFragment);
        assertEquals("Station 101", text(payment, R.id.stationName));
        assertEquals("Van", text(payment, R.id.vehicle));
        assertTrue(text(payment, R.id.fuelVolume).contains("15"));
        assertTrue(text(payment, R.id.total).contains("36.75"));

        // Clearing earlier intents makes the next started activity the one the share action
        // launches.
        drainStarted(payment);
        ViewGroup actions = payment.findViewById(R.id.toolbarActionsContainer);
        actions.getChildAt(0).performClick();
        ShadowActivity shadow = Shadows.shadowOf(payment);
        waitUntil(() -> shadow.peekNextStartedActivity() != null);
        // The started activity is a chooser that wraps the actual send intent in EXTRA_INTENT.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        Uri png = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(png.getLastPathSegment().endsWith(".png"));
        // The shared PNG is expected under the cache directory's images folder, named by the URI's
        // last path segment, and must be non-empty.
        File file = new File(new File(payment.getCacheDir(), "images"), png.getLastPathSegment());
        assertTrue(file.length() > 0);
    }

    @Test
    public void aRefusedPaymentShowsTheFailScreenAndGoesBack() throws Exception {
        FragmentActivity payment = openPump(home(DRIVER), "Station 101", 1);
        // the van's card is card-3, whose binding has lapsed
        pick(payment, R.id.ctvVehicle, R.id.vVehicles, "Van");
        // The 10 preset on the litres page goes straight to the order, paid with the van's lapsed
        // card.
        page(payment, 0).requireView().findViewById(R.id.btn10).performClick();
        waitUntil(() -> screen(payment) instanceof OrderFragment);
        payment.findViewById(R.id.btnPay).performClick();
        waitUntil(() -> screen(payment) instanceof PaymentFailResultFragment);
        assertTrue(text(payment, R.id.tvErrorDescription).contains("refused"));
        // The fail screen hides the toolbar. Closing it must bring the toolbar back along with the
        // order screen.
        assertEquals(View.GONE, payment.findViewById(R.id.toolbar).getVisibility());

        payment.findViewById(R.id.btnClose).performClick();
        idle();
        assertTrue(screen(payment) instanceof OrderFragment);
        assertEquals(View.VISIBLE, payment.findViewById(R.id.toolbar).getVisibility());
        // A refused payment requests no operations list.
        assertTrue(server.received("gasstation/operationsList").isEmpty());
    }

    @Test
    public void payByQrCode() throws Exception {
        // Granting the camera permission up front lets the scanner screen open without a
        // permission request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity home = home();
        openFromDrawer(home, R.string.home_navbar_scan_qr);
        waitUntil(() -> screen(home) instanceof ScanQrFragment);
        ScanQrFragment scanner = (ScanQrFragment) screen(home);

        // This text is rejected and shows the QR error dialog, which must be dismissed before the
        // next scan.
        scan(scanner, "http://shop.example/coupon#1-2-3-4");
        assertTrue(dialogShowing());
        assertEquals(home.getString(R.string.dialog_qr_error_message), dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.dtb_positive).performClick();
        idle();

        // Clearing earlier intents means the wait below sees only the activity the accepted scan
        // starts.
        drainStarted(home);
        scan(scanner, "http://station.example/qr#x-12-345-3");
        waitUntil(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
        JsonObject sent = last("v2/gasstation/qr/getDispenser");
        // The accepted code leads to a pump request for dispenser 3, paid with card-1, with no
        // card picked by the user.
        assertEquals(3, sent.get("dispenserNumber").getAsInt());
        assertEquals("card-1", sent.get("aliasToken").getAsString());
        // The captured intent is started by hand as the payment activity, which opens on the
        // calculation screen.
        FragmentActivity payment = (FragmentActivity) start(Shadows.shadowOf(home).getNextStartedActivity());
        assertTrue(screen(payment) instanceof CalculationFragment);
        assertEquals("Station 101", text(payment, R.id.stationName));
        assertEquals("Pump 3, nozzle 3", text(payment, R.id.dispenserAndNozzleNumber));
        assertEquals("Diesel", text(payment, R.id.fuelTypeView));
    }

    @Test
    public void scanWithoutAMeansOfPaymentAsksToBindOne() throws Exception {
        // A freshly added user has no means of payment, so opening the scanner shows the bind
        // suggestion and the scanner screen never opens.
        server.addUser("375290000009", SECRET_AS_SENT);
        FragmentActivity home = home("375290000009");
        openFromDrawer(home, R.string.home_navbar_scan_qr);
        waitUntil(FuelPaymentTest::dialogShowing);
        assertEquals(home.getString(R.string.dialog_suggest_bind_property_text), dialogText());
        assertFalse(screen(home) instanceof ScanQrFragment);
    }

    /**
     * True once the ad server holds an action whose first element is this proposal id and whose
     * second element is 2. Callers poll it, since actions arrive over time.
     */
    private boolean viewed(int proposal) {
        for (int[] action : AdServer.of(server).actions()) if (action[0] == proposal && action[1] == 2) return true;
        return false;
    }

    // ---- as a user goes ------------------------------------------------------------------------

    /** Home → Stations' list tab → the station's row → its sheet → the pump: the payment screen. */
    private FragmentActivity openPump(FragmentActivity home, String station, int pump) throws Exception {
        ((TabLayout) home.findViewById(R.id.toolbarTabs)).getTabAt(1).select();
        // Lets the tab switch run so the stations list view exists before it is looked up.
        idle();
        RecyclerView list = home.findViewById(R.id.vStations);
        // The list is filled from the server asynchronously. Rows can only be tapped once the
        // adapter has items.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        tapRow(list, station);
        // Advances the main looper 50 ms so the station's sheet fragment is attached before it is
        // looked up by tag.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        StationFragment sheet = (StationFragment) home.getSupportFragmentManager().findFragmentByTag(StationFragment.className);
        View button = withText(sheet.requireView(), String.valueOf(pump));
        assertNotNull("no pump " + pump, button);
        // Draining first leaves the pump's payment intent as the only thing
        // peekNextStartedActivity can see.
        drainStarted(home);
        button.performClick();
        waitUntil(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
        FragmentActivity payment = (FragmentActivity) start(Shadows.shadowOf(home).getNextStartedActivity());
        assertTrue(screen(payment) instanceof CalculationFragment);
        return payment;
    }

    /** Forgets what the screen started before (the host starts nothing for those here). */
    private static void drainStarted(Activity activity) {
        // Each getNextStartedActivity call removes one queued intent. The loop stops when the
        // queue returns null.
        for (Intent i; (i = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("started before: " + i);
        }
    }

    /** Picks a row through a picker field; the pump reloads with the choice. */
    private void pick(FragmentActivity payment, int field, int listId, String row) throws Exception {
        // The reload count is taken before the choice, so the wait below detects a new
        // getDispencer request rather than an earlier one.
        int reloads = server.received("gasstation/getDispencer").size();
        choose(payment, field, listId, row);
        waitUntil(() -> server.received("gasstation/getDispencer").size() > reloads);
        idle();
    }

    /** Taps the field, picks the row in the list activity it starts and hands its result back. */
    static void choose(FragmentActivity payment, int field, int listId, String row) throws Exception {
        payment.findViewById(field).performClick();
        // The click starts the picker for a result. Robolectric only records it, so the test
        // launches it with start().
        ShadowActivity.IntentForResult request = Shadows.shadowOf(payment).getNextStartedActivityForResult();
        Activity picker = start(request.intent);
        tapRow(picker.findViewById(listId), row);
        // Tapping a row must finish the picker after it sets its result.
        assertTrue(picker.isFinishing());
        ShadowActivity pickerShadow = Shadows.shadowOf(picker);
        // Hands the picker's result code and data to the payment activity, as Android would on
        // return.
        Shadows.shadowOf(payment).receiveResult(request.intent, pickerShadow.getResultCode(), pickerShadow.getResultIntent());
    }

    /** Hands the scanner's result handler a decoded text the way its camera frame callback does. */
    private static void scan(ScanQrFragment scanner, String text) throws Exception {
        // The class is the scanner view's first anonymous inner class. Its constructor takes the
        // view and a Result and is not public, so it is opened with setAccessible before being
        // run.
        Class<?> delivery = Class.forName("me.dm7.barcodescanner.zxing.ZXingScannerView$1");
        Constructor<?> c = delivery.getDeclaredConstructor(ZXingScannerView.class, Result.class);
        c.setAccessible(true);
        ((Runnable) c.newInstance(scanner.getScannerView(), new Result(text, null, null, BarcodeFormat.QR_CODE))).run();
        // Lets the work the handler posted run before the caller checks dialogs or started
        // activities.
        idle();
    }

    private static void tapRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and laid out at least 480×2000, since the host view may
            // have no size. This makes findViewHolderForAdapterPosition return a bound holder.
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(Math.max(list.getWidth(), 480), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(list.getHeight(), 2000), View.MeasureSpec.EXACTLY));
            list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && withText(holder.itemView, text) != null) {
                // the row takes a tap 600 ms after the last one: the host's clock starts near 0
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                holder.itemView.performClick();
                idle();
                return;
            }
        }
        // Every position was checked without a row holding this exact text.
        throw new AssertionError("no row " + text);
    }

    private static View withText(View view, String text) {
        // contentEquals compares the view's CharSequence directly, spans included. The search is
        // depth-first and returns the first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Fragment page(FragmentActivity payment, int index) {
        ViewPager pager = payment.findViewById(R.id.viewPager);
        // The adapter's fragment for a tab index. The tests use 0 as the litres tab and 1 as the
        // amount tab.
        return ((app.ui.pager.TabFragmentAdapter) pager.getAdapter()).getItem(index);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String field(Activity activity, int id) {
        // String.valueOf turns a null value into "null" rather than throwing.
        return String.valueOf(((TextField) activity.findViewById(id)).getValue());
    }

    private JsonObject last(String path) {
        java.util.List<JsonObject> sent = server.received(path);
        // Returns the newest request body for the path. It throws if the server received none.
        return sent.get(sent.size() - 1);
    }

    private static boolean dialogShowing() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only dialogs holding dyn_text count, which sets the app's text dialogs apart from any
        // other shown dialog.
        return d != null && d.isShowing() && d.findViewById(R.id.dyn_text) != null;
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dyn_text)).getText().toString();
    }
}
