/*
 * Drives a cafe pre-order as a user does, from the station list through the goods list, the date
 * and time pickers, the order check and payment, checking both the screens and the JSON bodies the
 * server received on each cafe endpoint. Further tests cover the paid order's receipt with its
 * payment and PNG share, a card the server refuses, and a user without a card who is sent to
 * Profile. The helpers read rows by laying lists out at a fixed size themselves, since no frames
 * are drawn here.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.base.fragment.FormatUtils;
import app.cafe.list.CafeListFragment;
import app.cafe.receipt.CafeReceiptFragment;
import app.cafe.result.CafePaymentResultFragment;
import app.meldelix.order.CafeCalculationFragment;
import app.profile.summary.ProfileFragment;
import by.st.drivepay.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** A cafe pre-order from the station list, and the receipt of the paid order. */
@RunWith(RobolectricTestRunner.class)
public class CafeTest extends AppRun {

    @Test
    public void preOrderFromTheStationList() throws Exception {
        FragmentActivity home = home();
        openStation(home, "Cafe 105");
        waitUntil(() -> screen(home) instanceof CafeListFragment);
        View buy = home.findViewById(R.id.btnBuy);
        // Buy stays disabled while every count is zero.
        assertFalse(buy.isEnabled());
        // Positions 0 and 3 hold section names, so row indexes count the headers as well as the
        // goods.
        assertEquals("Drinks", text(row(home, 0), R.id.vSectionName));
        assertEquals("Food", text(row(home, 3), R.id.vSectionName));
        // A minus on a zero count must not enable Buy.
        row(home, 2).findViewById(R.id.ibMinus).performClick(); // green tea stays at 0
        assertEquals("0", text(row(home, 2), R.id.tvCount));
        assertFalse(buy.isEnabled());
        row(home, 1).findViewById(R.id.ibPlus).performClick();
        row(home, 1).findViewById(R.id.ibPlus).performClick();
        row(home, 1).findViewById(R.id.ibMinus).performClick();
        row(home, 1).findViewById(R.id.ibPlus).performClick();
        // Plus, plus, minus, plus gives counts 1, 2, 1, 2.
        assertEquals("2", text(row(home, 1), R.id.tvCount));
        assertTrue(buy.isEnabled());

        // the date picker runs from today to the cafe's last day; the time picker opens at now + 15 min
        Dialog dates = pickTomorrow(home);
        // pickTomorrow has already chosen tomorrow and closed the dialog; the picker is read from
        // that dismissed dialog.
        DatePicker datePicker = dates.findViewById(R.id.datePicker);
        LocalDate lastDay = LocalDate.now().plusDays(2);
        // Max is 23:59:59 of the day two days ahead, in the device's zone, as epoch milliseconds.
        assertEquals(lastDay.atTime(23, 59, 59).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), datePicker.getMaxDate());
        // Today must be selectable, so the minimum lies at or before now.
        assertTrue(datePicker.getMinDate() <= System.currentTimeMillis());
        assertFalse(dates.isShowing());
        home.findViewById(R.id.vTimePicker).performClick();
        Dialog times = ShadowDialog.getLatestDialog();
        TimePicker timePicker = times.findViewById(R.id.timePicker);
        LocalTime opened = LocalTime.of(timePicker.getCurrentHour(), timePicker.getCurrentMinute());
        // Minutes from now to the opened time, wrapped through 86400 seconds so a time past
        // midnight still counts forward; e.g. opened at 00:05 when it is 23:50 gives (300 - 85800
        // + 86400) % 86400 / 60 = 15.
        long aheadMinutes = (opened.toSecondOfDay() - LocalTime.now().toSecondOfDay() + 86400) % 86400 / 60;
        // The picker holds whole minutes and the division truncates, so the gap may read 14; e.g.
        // opened at 10:15 when it is 10:00:30 gives 870 s, 14 minutes.
        assertTrue(aheadMinutes >= 14 && aheadMinutes <= 15);
        timePicker.setCurrentHour(10);
        timePicker.setCurrentMinute(30);
        times.findViewById(R.id.vOk).performClick();
        // The picked time shows on the time field as hours and minutes.
        assertEquals("10:30", text(home, R.id.vTimePicker));
        LocalDate tomorrow = LocalDate.now().plusDays(1);

        // Buy: the order check with the stand-in's totals; Cancel cancels the order on the server
        buy.performClick();
        waitUntil(() -> screen(home) instanceof CafeCalculationFragment);
        JsonObject order = last(server.received("cafe/createOrder"));
        // toTime is tomorrow's ISO date, a space, and the picked time with seconds 00.
        assertEquals(tomorrow + " 10:30:00", order.get("toTime").getAsString());
        // With no card chosen on this screen, the order carries card-1's token.
        assertEquals("card-1", order.get("aliasToken").getAsString());
        assertEquals("7.00 BYN", text(home, R.id.tvTotalAmount));
        View line = row(home, 0); // the check's line: unit price × count = line total
        // Unit price 3.5 times count 2 gives the 7.00 line total, equal to the order total above.
        assertEquals("3.5 × 2", text(line, R.id.tvAmountCalculating));
        assertEquals("7.00 BYN", text(line, R.id.tvTotalAmount));
        assertEquals("Cafe 105", text(home, R.id.tvStationName));
        home.findViewById(R.id.btnCancelPayment).performClick();
        waitUntil(() -> screen(home) instanceof CafeListFragment);
        // Cancel must reach the server exactly once before the list comes back.
        assertEquals(1, server.received("cafe/cancelOrder").size());

        // back on the goods, with an empty cart; Buy again, Pay: paid with the chosen card, its status shown
        assertFalse(home.findViewById(R.id.btnBuy).isEnabled());
        // The cart was emptied, so one plus on row 1 orders a single item and the check shows
        // 3.50.
        row(home, 1).findViewById(R.id.ibPlus).performClick();
        pickTomorrow(home);
        home.findViewById(R.id.btnBuy).performClick();
        waitUntil(() -> screen(home) instanceof CafeCalculationFragment);
        assertEquals("3.50 BYN", text(home, R.id.tvTotalAmount));
        home.findViewById(R.id.btnMakePayment).performClick();
        waitUntil(() -> screen(home) instanceof CafePaymentResultFragment);
        // The status check that follows must send the same checkNo as the payment.
        String checkNo = last(server.received("cafe/paymentOrder")).get("checkNo").getAsString();
        assertEquals("card-1", last(server.received("cafe/paymentOrder")).get("aliasToken").getAsString());
        assertEquals(checkNo, last(server.received("cafe/checkBarmanOrder")).get("checkNo").getAsString());
        assertEquals("The barman confirmed the order", text(home, R.id.tvStatus));
        assertEquals("Confirmed by the barman, number 1 in the queue", text(home, R.id.tvStatusDescription));
    }

    @Test
    public void receiptOfThePaidOrder() throws Exception {
        FragmentActivity home = home();
        openStation(home, "Cafe 105");
        waitUntil(() -> screen(home) instanceof CafeListFragment);
        row(home, 1).findViewById(R.id.ibPlus).performClick();
        // Rows 1 and 4 hold the cappuccino and the hot dog, as the receipt's goods list confirms
        // below.
        row(home, 4).findViewById(R.id.ibPlus).performClick();
        pickTomorrow(home);
        home.findViewById(R.id.btnBuy).performClick();
        waitUntil(() -> screen(home) instanceof CafeCalculationFragment);
        home.findViewById(R.id.btnMakePayment).performClick();
        waitUntil(() -> screen(home) instanceof CafePaymentResultFragment);
        home.findViewById(R.id.btnShowCheque).performClick();
        waitUntil(() -> screen(home) instanceof CafeReceiptFragment);

        // started and confirmed by the barman: its goods, totals and the Pay button
        RecyclerView goods = home.findViewById(R.id.rvGoods);
        // Laid out at 1080 × 20000 so that both rows get view holders.
        layout(goods);
        assertEquals(2, goods.getAdapter().getItemCount());
        assertEquals("Cappuccino", text(goods.findViewHolderForAdapterPosition(0).itemView, R.id.tvItemName));
        assertEquals("Hot dog", text(goods.findViewHolderForAdapterPosition(1).itemView, R.id.tvItemName));
        assertEquals("7.70 BYN", text(home, R.id.total));
        View pay = home.findViewById(R.id.btnPay);
        assertEquals(View.VISIBLE, pay.getVisibility());
        // Pay on the receipt pays the order; the success dialog's text, the hidden button and a
        // second paymentOrder body show that it went through.
        pay.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dyn_text) != null);
        assertEquals(home.getString(R.string.success_pay), text(ShadowDialog.getLatestDialog().findViewById(R.id.dyn_text)));
        assertEquals(View.GONE, pay.getVisibility());
        assertEquals(2, server.received("cafe/paymentOrder").size());

        // Share: a PNG of the receipt in the cache and a share Intent for it
        ViewGroup actions = home.findViewById(R.id.toolbarActionsContainer);
        // The first toolbar action is the share action here.
        actions.getChildAt(0).performClick();
        Intent[] started = new Intent[1];
        // Started intents are drained until a chooser appears; anything started earlier is
        // skipped.
        waitUntil(() -> {
            Intent next = Shadows.shadowOf(home).getNextStartedActivity();
            if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) started[0] = next;
            return started[0] != null;
        });
        Intent chooser = started[0];
        // The chooser wraps the SEND intent in EXTRA_INTENT; the PNG's content URI is that
        // intent's EXTRA_STREAM.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        Uri png = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI's last segment is the file name, so the file is looked up under the cache's
        // images folder and must be a non-empty PNG.
        File file = new File(new File(RuntimeEnvironment.getApplication().getCacheDir(), "images"), png.getLastPathSegment());
        assertTrue(file.getName().endsWith(".png") && file.length() > 0);
    }

    @Test
    public void aCardThatMustBeBoundAgainIsRefused() throws Exception {
        // This phone's account lists a card named Old card; its token card-3 is sent with the
        // order and refused.
        FragmentActivity home = home("375297654321");
        openStation(home, "Cafe 105");
        waitUntil(() -> screen(home) instanceof CafeListFragment);
        // FuelPaymentTest.choose picks the card by its name in the means-of-payment picker.
        FuelPaymentTest.choose(home, R.id.pivPaymentCard, R.id.vMeansOfPayment, "Old card");
        row(home, 1).findViewById(R.id.ibPlus).performClick();
        pickTomorrow(home);
        home.findViewById(R.id.btnBuy).performClick();
        // Waits for a dialog with text, the message the refusal brings.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dyn_text) != null);
        assertEquals("card-3", last(server.received("cafe/createOrder")).get("aliasToken").getAsString());
        assertTrue(text(ShadowDialog.getLatestDialog().findViewById(R.id.dyn_text)).contains("refused"));
        // After the refusal the user stays on the goods list.
        assertTrue(screen(home) instanceof CafeListFragment);
    }

    @Test
    public void withoutACardBindOpensProfile() throws Exception {
        // Registers this phone with the password run through FormatUtils.encrypt and no card, so
        // the cafe asks to bind one first.
        server.addUser("375297654321", FormatUtils.encrypt("Secret123"), "Anna", "Orlova");
        FragmentActivity home = home("375297654321");
        openStation(home, "Cafe 105");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dtb_positive) != null);
        Dialog bind = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.dialog_suggest_bind_property_bind), text(bind.findViewById(R.id.dtb_positive)));
        // Accepting closes the dialog and moves the content frame to Profile.
        bind.findViewById(R.id.dtb_positive).performClick();
        idle();
        assertFalse(bind.isShowing());
        assertTrue(screen(home) instanceof ProfileFragment);
    }

    /** Home → Stations → list tab → the row of the named station. */
    static void openStation(FragmentActivity home, String name) throws InterruptedException {
        // Tab 1 of Home's toolbar is the station list.
        TabLayout tabs = home.findViewById(R.id.toolbarTabs);
        tabs.getTabAt(1).select();
        idle();
        RecyclerView list = home.findViewById(R.id.vStations);
        // Stations come from the server on another thread, so the list may still be empty at
        // first.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Lays the list out so its rows have view holders to read.
        layout(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(text(row, R.id.ist_name))) {
                // the row takes a tap 600 ms after the last one: the host's clock starts near 0
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                row.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no station row " + name);
    }

    /** Picks tomorrow in the date picker (so that now + 15 min is never past midnight). */
    static Dialog pickTomorrow(FragmentActivity home) {
        home.findViewById(R.id.vDatePicker).performClick();
        Dialog dates = ShadowDialog.getLatestDialog();
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        ((DatePicker) dates.findViewById(R.id.datePicker)).updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        // OK applies the date and dismisses the dialog, as the isShowing check in the first test
        // expects.
        dates.findViewById(R.id.vOk).performClick();
        return dates;
    }

    static View row(FragmentActivity home, int position) {
        RecyclerView goods = home.findViewById(R.id.rvGoods);
        layout(goods);
        RecyclerView.ViewHolder holder = goods.findViewHolderForAdapterPosition(position);
        // A row that got no holder in layout fails here with its position.
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Lays a list out at a height that holds all its rows (the host draws no frames of its own). */
    static void layout(View view) {
        // Exactly 1080 by 20000 pixels; 20000 is tall enough that no row of these short lists is
        // left unbound off screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }

    static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    static String text(FragmentActivity home, int id) {
        return text(home.findViewById(id));
    }

    static String text(View view) {
        // Casts to TextView, so a view of another kind throws ClassCastException.
        return ((TextView) view).getText().toString();
    }

    static JsonObject last(List<JsonObject> bodies) {
        // The last body is the newest request; an empty list throws IndexOutOfBoundsException.
        return bodies.get(bodies.size() - 1);
    }
}
