/*
 * Two Robolectric tests of the receipts list. The first expects the default user's operations
 * grouped by month, newest first, each month a header row with its total followed by its
 * operations. It refreshes, then opens the refuel, cafe, coffee and fine receipts in turn through
 * open and returns with back. On the refuel receipt it follows the Share action to a PNG in the
 * cache. The second test signs in a new user and expects the empty message.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.cafe.receipt.CafeReceiptFragment;
import app.cheque.coffee.CoffeeChequeFragment;
import app.receipts.list.ReceiptsFragment;
import app.receipts.refuel.RefuelReceiptFragment;
import by.st.drivepay.R;
import fragment.receipt.FineReceiptFragment;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The receipts list by month, each kind's receipt, refresh, Share, and the empty list. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptsTest extends NewUserRun {

    @Test
    public void monthsWithTotalsEachKindOpensItsReceiptAndShareMakesAPng() throws Exception {
        FragmentActivity home = home();
        openFromDrawer(home, R.string.home_navbar_row_receipts);
        RecyclerView list = home.findViewById(R.id.vReceipts);
        // Six rows: two month headers plus four operations.
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        // newest first: December (refuel 44.40 + cafe 7.50), November (coffee 2.50 + fine 20.00)
        assertEquals("Total: 51.90 BYN", text(row(list, 0), R.id.vEndText));
        // The header's start text holds the year.
        assertTrue(text(row(list, 0), R.id.vStartText).contains("2026"));
        assertEquals("AI-95", text(row(list, 1), R.id.vName));
        assertEquals(home.getString(R.string.cafe_order), text(row(list, 2), R.id.vName));
        // November's total is 2.50 + 20.00 = 22.50.
        assertEquals("Total: 22.50 BYN", text(row(list, 3), R.id.vEndText));
        assertEquals(home.getString(R.string.dispenser_coffee_btn), text(row(list, 4), R.id.vName));
        // A fine's row is named by its fine number, not a product.
        assertEquals("75432913840", text(row(list, 5), R.id.vName));

        // The count before the pull, so the wait below passes only on a new request whatever loads
        // came earlier.
        int loads = server.received("gasstation/operationsList").size();
        pullToRefresh(home.findViewById(R.id.vReceiptsRefresh));
        waitUntil(() -> server.received("gasstation/operationsList").size() > loads);
        // The list may empty while reloading, so the test waits for all six rows again before
        // opening any.
        waitUntil(() -> list.getAdapter().getItemCount() == 6);

        View refuel = open(home, 1, RefuelReceiptFragment.class);
        assertEquals("Station 101", text(refuel, R.id.stationName));
        assertEquals("Family car", text(refuel, R.id.vehicle));
        assertEquals("44.40 BYN", text(refuel, R.id.total));
        while (Shadows.shadowOf(home).getNextStartedActivity() != null) continue; // what Home started before
        ((ViewGroup) home.findViewById(R.id.toolbarActionsContainer)).getChildAt(0).performClick();
        // Started activities recorded earlier were drained above, so the next one comes from
        // Share; it wraps the share Intent in EXTRA_INTENT.
        waitUntil(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
        Intent share = Shadows.shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        Uri png = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The PNG is exposed as a content URI under the app's provider authority.
        assertEquals("by.st.drivepay.provider", png.getAuthority());
        // The file is looked up by the URI's last segment in the cache's images folder and must be
        // a non-empty PNG.
        File file = new File(new File(home.getCacheDir(), "images"), png.getLastPathSegment());
        assertTrue(file.getName().endsWith(".png") && file.length() > 0);
        // back waits for all six rows before the next open, since rows are looked up by position.
        back(home);

        View cafe = open(home, 2, CafeReceiptFragment.class);
        assertEquals("Cafe 105", text(cafe, R.id.stationName));
        assertEquals("12", text(cafe, R.id.queueNumberVal));
        back(home);

        View coffee = open(home, 4, CoffeeChequeFragment.class);
        assertEquals("Station 101", text(coffee, R.id.tvStationNumber));
        assertEquals("2.50 BYN", text(coffee, R.id.tvTotal));
        back(home);

        View fine = open(home, 5, FineReceiptFragment.class);
        assertEquals("ABC 123456", text(fine, R.id.vVehicleFullRegNumber));
        assertEquals("75432913840", text(fine, R.id.vFineNumber));
        assertEquals("20.00 BYN", text(fine, R.id.total));
    }

    @Test
    public void aNewUserSeesTheEmptyMessage() throws Exception {
        FragmentActivity home = homeAsNewUser();
        openFromDrawer(home, R.string.home_navbar_row_receipts);
        android.widget.TextView message = home.findViewById(R.id.vInfoMessage);
        waitUntil(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.receipts_is_empty), message.getText().toString());
    }

    /**
     * Lays out and clicks the row at a position, waits until the screen of the given class is
     * current with its view made, and returns that view.
     */
    private static View open(FragmentActivity home, int position, Class<? extends Fragment> screen)
            throws InterruptedException {
        row(home.findViewById(R.id.vReceipts), position).performClick();
        waitUntil(() -> screen.isInstance(screen(home)) && screen(home).getView() != null);
        return screen(home).getView();
    }

    private static void back(FragmentActivity home) throws InterruptedException {
        home.onBackPressed();
        // Waits for both the receipts screen and all six rows, so open's positions refer to the
        // same rows each time.
        waitUntil(() -> screen(home) instanceof ReceiptsFragment
                && ((RecyclerView) home.findViewById(R.id.vReceipts)).getAdapter().getItemCount() == 6);
    }
}
