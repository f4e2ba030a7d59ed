/*
 * Robolectric tests walk the vehicle screens as a user would: each opens the home activity, goes
 * through the drawer to Profile and its vehicle row, then taps list rows, form fields and dialogs.
 * Each test checks both what the screens show and the JSON bodies the inherited server recorded
 * for each endpoint. The private helpers keep one order: open a screen, idle the looper, wait
 * until its data has loaded, then lay out a RecyclerView so that its rows exist as views. The
 * tests share state only through that server and through whichever fragment screen(home) returns
 * at the moment.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.vehicle.add.AddVehicleFragment;
import app.vehicle.edit.EditVehicleFragment;
import app.vehicle.list.VehiclesFragment;
import by.st.dp.views.SmallEditField;
import by.st.dp.views.TextField;
import by.st.drivepay.R;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The vehicles of Profile's vehicle row: list, add, edit, remove. */
@RunWith(RobolectricTestRunner.class)
public class VehiclesTest extends AppRun {

    @Test
    public void listShowsTheVehiclesWithTheMainOneMarked() throws Exception {
        FragmentActivity home = home();
        // Two adapter items for one vehicle: position 0 is the header that carries the Vehicles
        // title, and position 1 is the vehicle itself.
        List<View> rows = openVehicles(home, 2);
        assertEquals(home.getString(R.string.vehicles), text(rows.get(0), R.id.tvTitle));
        assertEquals("Family car", text(rows.get(1), R.id.name));
        assertEquals("1234 AB-7", text(rows.get(1), R.id.plateNumber));
        assertEquals("Main", text(rows.get(1), R.id.isMain));
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.isMain).getVisibility());
    }

    @Test
    public void listOfAUserWithNoVehiclesShowsTheEmptyMessage() throws Exception {
        // A second user is added so that home opens under an account for which the server holds no
        // vehicles.
        server.addUser("375290000002", "RDNPkO6400/pyIX2O1UgkI==", "Anna", "Ivanova");
        FragmentActivity home = home("375290000002");
        // With a count of 0, rows() waits until the adapter is empty, so not even the header row
        // is bound.
        openVehicles(home, 0);
        TextView message = screen(home).getView().findViewById(R.id.vInfoMessage);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("No vehicles yet", message.getText().toString());
    }

    @Test
    public void addSendsTheFormAndTheListShowsItAsTheNewMain() throws Exception {
        FragmentActivity home = home();
        openVehicles(home, 2);
        View form = openAddForm(home);
        // Pressing add on the empty form must stop at validation: the name field shows its error
        // and no addVehicle request is recorded.
        form.findViewById(R.id.btnAddVehicle).performClick();
        idle();
        assertEquals("Enter the vehicle name", field(form, R.id.vName).getError().toString());
        assertTrue(server.received("vehicle/addVehicle").isEmpty());

        field(form, R.id.vName).getEditText().setText("Work van");
        field(form, R.id.vTankSize).getEditText().setText("70");
        pickFirstMeanOfPayment(home, form);
        // One tap on the container switches the main flag on, which is why the list afterwards
        // hides Family car's Main mark and shows it on Work van.
        form.findViewById(R.id.vIsMainContainer).performClick();
        tap(form, R.id.vOwnerFullName);
        fillDialog(new int[] {R.id.vLastName, R.id.vFirstName, R.id.vMiddleName}, "Ivanova", "Anna", "Olegovna");
        tap(form, R.id.vFullRegNumber);
        fillDialog(new int[] {R.id.vRegSerial, R.id.vRegNumber}, "AB", "654321");
        field(form, R.id.vPlateNumber).getEditText().setText("7777 XX-7");
        field(form, R.id.vVin).getEditText().setText("WVWZZZ1JZXW000002");
        form.findViewById(R.id.btnAddVehicle).performClick();

        // The recorded request is read only after the list is back, so get(0) has an entry to
        // return.
        waitUntil(() -> screen(home) instanceof VehiclesFragment);
        JsonObject sent = server.received("vehicle/addVehicle").get(0);
        assertEquals("AB", sent.get("regSeries").getAsString());
        assertEquals("654321", sent.get("regNumber").getAsString());
        // card-1 is the token of the card row picked in pickFirstMeanOfPayment, which the edit
        // screen later shows as Salary card.
        assertEquals("card-1", sent.get("defaultPaymentAliasToken").getAsString());
        List<View> rows = rows(home, 3);
        assertEquals("Family car", text(rows.get(1), R.id.name));
        assertEquals(View.INVISIBLE, rows.get(1).findViewById(R.id.isMain).getVisibility());
        assertEquals("Work van", text(rows.get(2), R.id.name));
        assertEquals("7777 XX-7", text(rows.get(2), R.id.plateNumber));
        assertEquals(View.VISIBLE, rows.get(2).findViewById(R.id.isMain).getVisibility());

        rows.get(2).performClick();
        idle();
        View edit = screen(home).getView();
        // The typed 70 reads back as 70.0 after the round trip through the server and the list.
        assertEquals("70.0", value(edit, R.id.vTankSize));
        assertEquals("Salary card", value(edit, R.id.vMainMeanOfPayment));
        // The owner dialog took the last, first and middle names in that order, yet the edit
        // screen shows first, last, middle: Ivanova, Anna, Olegovna becomes Anna Ivanova Olegovna.
        assertEquals("Anna Ivanova Olegovna", value(edit, R.id.vOwnerFullName));
        assertEquals("AB 654321", value(edit, R.id.vFullRegNumber));
        assertEquals("WVWZZZ1JZXW000002", value(edit, R.id.vVin));
    }

    @Test
    public void editChangesAFieldInItsDialogAsksOnBackAndSaves() throws Exception {
        FragmentActivity home = home();
        openVehicles(home, 2).get(1).performClick();
        idle();
        View form = screen(home).getView();
        form.findViewById(R.id.vName).performClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.det_value)).setText("Weekend car");
        nameDialog.findViewById(R.id.det_positive).performClick();
        idle();
        assertEquals("Weekend car", value(form, R.id.vName));

        // After a change, back must ask before leaving rather than drop the edit.
        home.onBackPressed();
        idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("Save the changes to this vehicle?", ((TextView) ask.findViewById(R.id.dyn_text)).getText().toString());
        // Dismissing the question with back must neither save nor leave, so the edit screen stays.
        ask.onBackPressed();
        assertTrue(screen(home) instanceof EditVehicleFragment);

        form.findViewById(R.id.btnEditVehicle).performClick();
        waitUntil(() -> screen(home) instanceof VehiclesFragment);
        JsonObject sent = server.received("vehicle/editVehicle").get(0);
        assertEquals("vehicle-1", sent.get("vehicleId").getAsString());
        // ABC is the series already stored for vehicle-1, so the edit sends the untouched fields
        // along with the changed name.
        assertEquals("ABC", sent.get("regSeries").getAsString());
        // The list reloads after saving, so this wait also covers the view being recreated and the
        // new row text arriving.
        waitUntil(() -> screen(home).getView() != null && "Weekend car".equals(nameAt(home, 1)));
    }

    @Test
    public void removeAsksThenTheVehicleIsGoneHereAndOnTheServer() throws Exception {
        FragmentActivity home = home();
        openVehicles(home, 2).get(1).performClick();
        idle();
        screen(home).getView().findViewById(R.id.btnRemoveVehicle).performClick();
        idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Remove vehicle", ((TextView) ask.findViewById(R.id.dyn_title)).getText().toString());
        ask.findViewById(R.id.dtb_positive).performClick();

        // One wait covers the return to the list, its reload and the empty state; afterwards the
        // list itself must be GONE while the message is VISIBLE.
        waitUntil(() -> screen(home) instanceof VehiclesFragment && screen(home).getView() != null
                && screen(home).getView().findViewById(R.id.vInfoMessage).getVisibility() == View.VISIBLE
                && "No vehicles yet".equals(text(screen(home).getView(), R.id.vInfoMessage)));
        assertEquals("vehicle-1", server.received("vehicle/removeVehicle").get(0).get("vehicleId").getAsString());
        assertEquals(View.GONE, screen(home).getView().findViewById(R.id.vVehicles).getVisibility());
    }

    /** The add screen's load error: Retry loads again, Close leaves the screen. */
    @Test
    public void addScreensLoadErrorRetriesOnRetryAndLeavesOnClose() throws Exception {
        FragmentActivity home = home();
        openVehicles(home, 2);
        // With the server stopped, the add screen cannot load its data, so an error dialog with
        // Retry and Close appears instead of the form.
        server.stop();
        screen(home).getView().findViewById(R.id.vAddVehicle).performClick();
        Dialog first = waitForDialog(null);
        assertEquals("Retry", ((TextView) first.findViewById(R.id.dtb_positive)).getText().toString());
        first.findViewById(R.id.dtb_positive).performClick();
        // Passing the first dialog makes the wait need a different one, so Retry must have failed
        // again and shown a fresh dialog while the add screen stays.
        Dialog second = waitForDialog(first);
        assertTrue(screen(home) instanceof AddVehicleFragment);
        assertEquals("Close", ((TextView) second.findViewById(R.id.dtb_negative)).getText().toString());
        second.findViewById(R.id.dtb_negative).performClick();
        idle();
        assertTrue(screen(home) instanceof VehiclesFragment);
    }

    // ---- helpers -------------------------------------------------------------------------------
    /** Drawer, Profile, its vehicle row, once Profile has loaded; returns the list's rows once loaded. */
    private List<View> openVehicles(FragmentActivity home, int rows) throws Exception {
        openFromDrawer(home, R.string.home_navbar_row_profile);
        View profile = screen(home).getView();
        // The vehicle row is tapped only once Profile's info message has gone INVISIBLE, which
        // this helper takes as the sign that Profile has loaded.
        waitUntil(() -> profile.findViewById(R.id.vInfoMessage).getVisibility() == View.INVISIBLE);
        // Counting vehicleList requests before the tap lets the wait below tell a fresh load from
        // one made earlier.
        int loads = server.received("client/vehicleList").size();
        profile.findViewById(R.id.vCurrentVehicleLayout).performClick();
        idle();
        assertTrue(screen(home) instanceof VehiclesFragment);
        // The list is ready only when a new request was recorded and the refresh spinner has
        // stopped; either alone can hold while old rows still show.
        waitUntil(() -> server.received("client/vehicleList").size() > loads
                && !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) screen(home).getView()
                        .findViewById(R.id.vVehiclesRefresh)).isRefreshing());
        return rows(home, rows);
    }

    private View openAddForm(FragmentActivity home) throws Exception {
        screen(home).getView().findViewById(R.id.vAddVehicle).performClick();
        idle();
        assertTrue(screen(home) instanceof AddVehicleFragment);
        View form = screen(home).getView();
        // The wait for the add button's listener marks the form as ready; a click on a view with
        // no listener does nothing.
        waitUntil(() -> form.findViewById(R.id.btnAddVehicle).hasOnClickListeners());
        return form;
    }

    /** The picker activity the form starts: its first card row is tapped and its result goes back. */
    private void pickFirstMeanOfPayment(FragmentActivity home, View form) throws Exception {
        tap(form, R.id.vMainMeanOfPayment);
        // Robolectric records startActivityForResult instead of starting the activity, so the test
        // starts the picker itself and later hands its result back to home.
        ShadowActivity.IntentForResult request = Shadows.shadowOf(home).getNextStartedActivityForResult();
        Activity picker = start(request.intent);
        RecyclerView list = picker.findViewById(R.id.vMeansOfPayment);
        layOut(list);
        // Adapter position 1, not 0, is the row that the doc comment calls the first card row.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowActivity shadow = Shadows.shadowOf(picker);
        // The tap must finish the picker; receiveResult then delivers its code and intent to home
        // as the platform would.
        assertTrue(picker.isFinishing());
        Shadows.shadowOf(home).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    /** A SmallEditField opened by a tap on its value, as the user taps it. */
    private static void tap(View form, int id) {
        form.findViewById(id).findViewById(R.id.fValue).performClick();
        idle();
    }

    private static void fillDialog(int[] fields, String... values) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Values are paired with fields by index, so they must follow the same order, and fewer
        // values than fields throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i++) {
            ((SmallEditField) dialog.findViewById(fields[i])).getEditText().setText(values[i]);
        }
        dialog.findViewById(R.id.vPositiveBtn).performClick();
        idle();
        // The dialog must close on its positive button, which shows the entries were accepted.
        assertFalse(dialog.isShowing());
    }

    private static Dialog waitForDialog(Dialog previous) throws Exception {
        // Robolectric's latest dialog stays set after it is dismissed, so the wait compares by
        // identity with the previous one and also needs it showing with a dtb_positive button;
        // with null, any such showing dialog qualifies.
        waitUntil(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dtb_positive) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static List<View> rows(FragmentActivity home, int count) throws Exception {
        RecyclerView list = screen(home).getView().findViewById(R.id.vVehicles);
        // The wait needs the exact item count, header included, so a list still loading, or one
        // holding a stale count, keeps the wait going.
        waitUntil(() -> list.getAdapter().getItemCount() == count);
        // Until it is measured and laid out, the RecyclerView has no child views, and
        // findViewHolderForAdapterPosition returns null.
        layOut(list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        return rows;
    }

    private static String nameAt(FragmentActivity home, int position) {
        RecyclerView list = screen(home).getView().findViewById(R.id.vVehicles);
        layOut(list);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        // A holder that is not laid out gives null rather than throwing, so a waitUntil condition
        // can keep polling.
        return row == null ? null : text(row.itemView, R.id.name);
    }

    private static void layOut(RecyclerView list) {
        // A fixed exact size makes layout bind every row that fits in 1080 by 1920 pixels.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static SmallEditField field(View form, int id) {
        return form.findViewById(id);
    }

    private static String value(View form, int id) {
        // String.valueOf turns a null value into the text null, so an assert fails on a comparison
        // instead of throwing.
        return String.valueOf(((TextField) form.findViewById(id)).getValue());
    }

    private static String text(View parent, int id) {
        return String.valueOf(((TextView) parent.findViewById(id)).getText());
    }
}
