/*
 * Two Robolectric tests of the notifications screen, each opened from the drawer after signing in.
 * The first waits for the default user's two notifications, checks the first row's formatted time,
 * title and the link in its body, and the second row's title. It then fires the refresh listener
 * and checks that the list still holds two rows. The second test signs in a just-registered user
 * and expects the empty message in place of the list.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.URLSpan;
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

/** The user's notifications, newest first, with linked bodies; refresh replaces; empty list. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends NewUserRun {

    @Test
    public void listShowsTimeTitleAndLinkedBodyAndRefreshDoesNotRepeatRows() throws Exception {
        FragmentActivity home = home();
        openFromDrawer(home, R.string.home_navbar_row_notifications);
        RecyclerView list = home.findViewById(R.id.vNotifications);
        // The list fills from the server asynchronously, so the test polls the adapter count
        // before it lays out any row.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        View first = row(list, 0);
        // The expected text goes through FormatUtils.formatDate with the same epoch milliseconds,
        // so the check does not depend on the host's locale or time zone.
        assertEquals(FormatUtils.formatDate(home, 1797063300000L), text(first, R.id.time));
        assertEquals("Cafe orders", text(first, R.id.title));
        // The body's text is cast to Spanned, so it must carry spans or the cast throws; the range
        // 0..1000 is meant to cover the whole body, and links[0] fails if no link span was made.
        URLSpan[] links = ((Spanned) ((TextView) first.findViewById(R.id.body)).getText()).getSpans(0, 1000, URLSpan.class);
        assertEquals("mailto:support@example.com", links[0].getURL());
        assertEquals("New station on the ring road", text(row(list, 1), R.id.title));

        SwipeRefreshLayout refresh = home.findViewById(R.id.vNotificationRefresh);
        pullToRefresh(refresh);
        // A second notifications request shows the refresh reached the server, and isRefreshing
        // going false shows its response was applied; a count of 2 then means rows were replaced
        // rather than appended.
        waitUntil(() -> server.received("client/notifications").size() == 2 && !refresh.isRefreshing());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aNewUserSeesTheEmptyMessage() throws Exception {
        FragmentActivity home = homeAsNewUser();
        openFromDrawer(home, R.string.home_navbar_row_notifications);
        TextView message = home.findViewById(R.id.vInfoMessage);
        waitUntil(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.notification_list_is_empty), message.getText().toString());
        // Any state other than VISIBLE passes, so either GONE or INVISIBLE hides the list.
        assertTrue(home.findViewById(R.id.vNotifications).getVisibility() != View.VISIBLE);
    }
}
