/*
 * Opens fines from the drawer and checks that fine/getFines is asked about the user's one vehicle,
 * that both of its fines are listed with plate, vehicle name, date, number and total, and that
 * pull-to-refresh asks again. The second test starts as a new user with no vehicles and expects
 * the server's error in a dialog.
 */
package jobs;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.base.fragment.FormatUtils;
import by.st.drivepay.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Fines from the drawer, fed by fine/getFines for the user's vehicles; refresh; a server error. */
@RunWith(RobolectricTestRunner.class)
public class FinesTest extends NewUserRun {

    @Test
    public void theDrawerRowOpensTheFinesOfTheUsersVehicles() throws Exception {
        FragmentActivity home = home();
        openFromDrawer(home, R.string.home_navbar_row_fines);
        RecyclerView list = home.findViewById(R.id.vFines);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // The request body's vehicleIds is a JSON array that holds the single vehicle id.
        assertEquals("[\"vehicle-1\"]", server.received("fine/getFines").get(0).get("vehicleIds").toString());
        // the newest of the two fines on the vehicle's registration certificate ABC 123456
        View first = row(list, 0);
        assertEquals("1234 AB-7", text(first, R.id.plateNumber));
        assertEquals("Family car", text(first, R.id.name));
        // The expected date is formatted by the app's own FormatUtils, so the check does not
        // depend on the locale's date format.
        assertEquals(FormatUtils.formatDate(home, 1796126400000L), text(first, R.id.vFineDate));
        assertEquals("535235201963", text(first, R.id.vFineNumber));
        assertEquals("31.06 BYN", text(first, R.id.vTotal));
        assertEquals("535235357159", text(row(list, 1), R.id.vFineNumber));

        SwipeRefreshLayout refresh = home.findViewById(R.id.vFinesRefresh);
        pullToRefresh(refresh);
        // Done once the second request has arrived and the spinner has stopped; the list still
        // holds 2 fines.
        waitUntil(() -> server.received("fine/getFines").size() == 2 && !refresh.isRefreshing());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aServerErrorShowsItsMessage() throws Exception {
        FragmentActivity home = homeAsNewUser();
        openFromDrawer(home, R.string.home_navbar_row_fines);
        // The error dialog appears only after the request fails, so the test waits until it is
        // showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Add a vehicle to check its fines.", ((TextView) dialog.findViewById(R.id.dyn_text)).getText().toString());
    }
}
