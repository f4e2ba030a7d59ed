/*
 * Checks Home's shell after sign-in. The toolbar shows, the Stations fragment is in the content
 * frame and the drawer lists its rows. The back key first closes an open drawer, then asks for a
 * second press before Home finishes. Home is opened through AppRun's home() helper.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.stations.StationsFragment;
import by.st.drivepay.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Home after signing in: toolbar, drawer, Stations as root, and what back does. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest extends AppRun {

    @Test
    public void toolbarDrawerAndStations() throws Exception {
        FragmentActivity home = home();
        assertEquals(View.VISIBLE, home.findViewById(R.id.toolbar).getVisibility());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof StationsFragment);
        RecyclerView drawer = home.findViewById(R.id.navigationRecyclerView);
        // 6 is a lower bound, so adding drawer rows does not break the check.
        assertTrue(drawer.getAdapter().getItemCount() >= 6);
    }

    @Test
    public void backClosesTheDrawerFirstThenLeavesOnTheSecondPress() throws Exception {
        FragmentActivity home = home();
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        // Opening without animation leaves the drawer fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        idle();
        List<Integer> states = new ArrayList<>();
        // The listener is added only after opening, so it records just the state changes the back
        // press causes.
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int state) {
                states.add(state);
            }
        });
        home.onBackPressed();
        idle();
        // the drawer starts sliding shut (the host draws no frames to finish the slide)
        assertTrue(states.contains(DrawerLayout.STATE_SETTLING));
        assertFalse(home.isFinishing());
        // A null latest toast shows the first press closed the drawer and did not start the exit
        // prompt.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // Closing without animation stands in for the slide the host never finishes, so the next
        // press sees a closed drawer.
        drawer.closeDrawer(GravityCompat.START, false);

        home.onBackPressed();
        // With the drawer closed, the first press only shows the exit message and the second
        // finishes Home.
        assertEquals(home.getString(R.string.stations_exit_app_message), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
