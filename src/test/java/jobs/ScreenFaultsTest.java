/*
 * Three Robolectric tests of behaviour all screens rely on. Back from a drawer screen returns to
 * the stations screen without finishing Home. A wrong password shows an error dialog whose close
 * button dismisses it, and a correct sign-in then still goes on. Profile, left for About and then
 * shown again, sends a new profile request when refreshed.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.profile.summary.ProfileFragment;
import app.stations.StationsFragment;
import by.st.drivepay.R;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** What every screen rests on: leaving a screen, closing a dialog, loading again on a re-created view. */
@RunWith(RobolectricTestRunner.class)
public class ScreenFaultsTest extends AppRun {

    @Test
    public void backFromADrawerScreenReturnsHome() throws Exception {
        FragmentActivity home = home();
        openFromDrawer(home, R.string.home_navbar_row_profile);
        assertTrue(screen(home) instanceof ProfileFragment);
        home.onBackPressed();
        idle();
        // Back pops to the stations screen, the start screen after sign-in.
        assertTrue(screen(home) instanceof StationsFragment);
        // Home is not closing, so back left the screen rather than the activity.
        assertFalse(home.isFinishing());
    }

    @Test
    public void errorDialogsCloseButtonClosesIt() throws Exception {
        Activity signIn = launch();
        ((EditText) signIn.findViewById(R.id.vLogin)).setText("375291234567");
        ((EditText) signIn.findViewById(R.id.vPassword)).setText("wrong");
        ((CheckBox) signIn.findViewById(R.id.vUseFastLogin)).setChecked(false);
        signIn.findViewById(R.id.btnLogin).performClick();
        // The error dialog is found as the latest showing dialog that has a positive button.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dtb_positive) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dtb_positive).performClick();
        idle();
        // The positive button alone must close the dialog.
        assertFalse(dialog.isShowing());

        ((EditText) signIn.findViewById(R.id.vPassword)).setText("Secret123");
        signIn.findViewById(R.id.btnLogin).performClick();
        // After closing the dialog a correct password still starts the next activity, so the form
        // remains usable.
        waitUntil(() -> Shadows.shadowOf(signIn).peekNextStartedActivity() != null);
    }

    @Test
    public void aReCreatedScreenStillLoads() throws Exception {
        FragmentActivity home = home();
        openFromDrawer(home, R.string.home_navbar_row_profile);
        // The first profile load has been sent before leaving the screen.
        waitUntil(() -> server.received("client/profile").size() == 1);
        openFromDrawer(home, R.string.home_navbar_row_about);
        // Back from About shows Profile again with its view made anew.
        home.onBackPressed();
        idle();
        assertTrue(screen(home) instanceof ProfileFragment);

        // The count before the refresh, so only a new request satisfies the wait.
        int before = server.received("client/profile").size();
        SwipeRefreshLayout refresh = home.findViewById(R.id.vProfileRefresh);
        // Reads SwipeRefreshLayout's private listener field, the one the pull gesture calls, so
        // the test depends on that field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // A new request and a finished refresh show the re-created view's listener still loads.
        waitUntil(() -> server.received("client/profile").size() > before && !refresh.isRefreshing());
    }
}
