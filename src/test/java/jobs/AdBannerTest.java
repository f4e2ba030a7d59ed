/*
 * Runs the app against the ad server from the server package and checks Home's banner: the ad
 * session, proposals and image requests it sends, slides that rotate and stop while Home is
 * paused, a shown image recorded as a view and a tap as a click that opens its link, and a hidden
 * banner when there are no proposals. AdServer.actions() gives pairs of proposal id and action
 * type, 2 for a view and 1 for a click, and requests() the fields of each request, keyed by Type.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import app.profile.summary.ProfileFragment;
import by.st.dp.activities.home.HomeActivity;
import by.st.drivepay.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import server.AdServer;

/** Home's ad banner against the ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdBannerTest extends AppRun {

    /**
     * The id deviceHasId writes and the session request is expected to carry.
     */
    private static final String DEVICE_ID = "8d41e07a5c93b2f6";
    private AdServer ads;

    @Before
    public void adServer() {
        ads = AdServer.of(server);
        // Points the app's ad client at the ad server through the ads_base_url preference, set
        // before any activity starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("ads_base_url", AdServer.baseUrl(server)).commit();
    }

    /** The platform gives the device its id (Robolectric's device has none). */
    private static void deviceHasId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
    }

    /** Signs in with the password as a user does and keeps Home's controller (to pause and resume it). */
    private ActivityController<HomeActivity> signedInHome() throws Exception {
        Activity signIn = launch();
        ((EditText) signIn.findViewById(R.id.vLogin)).setText("375291234567");
        ((EditText) signIn.findViewById(R.id.vPassword)).setText("Secret123");
        ((CheckBox) signIn.findViewById(R.id.vUseFastLogin)).setChecked(false);
        signIn.findViewById(R.id.btnLogin).performClick();
        waitUntil(() -> Shadows.shadowOf(signIn).peekNextStartedActivity() != null);
        ActivityController<HomeActivity> home =
                Robolectric.buildActivity(HomeActivity.class, Shadows.shadowOf(signIn).getNextStartedActivity()).setup();
        idle();
        return home;
    }

    private List<Integer> actions(int type) {
        List<Integer> ids = new ArrayList<>();
        // Each action is an int pair, proposal id first and type second; this keeps the ids of one
        // type in the order they were recorded.
        for (int[] a : ads.actions()) if (a[1] == type) ids.add(a[0]);
        return ids;
    }

    private List<Map<String, String>> requests(String type) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> r : ads.requests()) if (type.equals(r.get("Type"))) list.add(r);
        return list;
    }

    private Set<String> filesAsked() {
        Set<String> ids = new HashSet<>();
        // Type 1002 requests ask for an image by BinaryId; a set, so repeated requests count once.
        for (Map<String, String> r : requests("1002")) ids.add(r.get("BinaryId"));
        return ids;
    }

    private static void pass(int seconds) {
        // Advances the main looper's clock so delayed posts such as the slide timer run without
        // real waiting.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void bannerShowsUpToThreeProposalsInTurnAndPausesWithHome() throws Exception {
        deviceHasId();
        ActivityController<HomeActivity> home = signedInHome();
        waitUntil(() -> actions(2).contains(11));
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.vAdView).getVisibility());
        Map<String, String> session = ads.requests().get(0);
        assertEquals("1004", session.get("Type"));
        assertEquals("+375291234567", session.get("phoneNumber"));
        assertEquals(DEVICE_ID, session.get("DeviceId"));
        // Only three images are asked at first; the fourth proposal's image is asked only after
        // the first slide, as checked below.
        assertEquals("1", requests("1001").get(0).get("position"));
        assertEquals(Set.of("100", "101", "102"), filesAsked());

        // the first slide lasts 3 s, then the second shows and the fourth proposal's image is asked
        pass(3);
        waitUntil(() -> actions(2).contains(12) && filesAsked().size() == 4);

        home.pause();
        // Sixty seconds of looper time pass while paused; the real sleep and idle let any answer
        // from server threads land before the views are counted.
        pass(60);
        Thread.sleep(300);
        idle();
        int viewsWhilePaused = actions(2).size();
        // Only proposals 11 and 12 were viewed, so rotation stopped with the pause.
        assertEquals(2, viewsWhilePaused);
        home.resume();
        pass(4);
        waitUntil(() -> actions(2).size() > viewsWhilePaused);
        // After resume and four more seconds the third view is proposal 13, so rotation continues
        // where it stopped.
        assertEquals(Integer.valueOf(13), actions(2).get(2));
    }

    @Test
    public void eachShownImageIsViewedAndATapIsAClickThatOpensItsUrl() throws Exception {
        deviceHasId();
        FragmentActivity home = home();
        waitUntil(() -> actions(2).contains(11));
        home.findViewById(R.id.vAdImage).performClick();
        Intent opened = Shadows.shadowOf(home).getNextStartedActivity();
        while (opened != null && !Intent.ACTION_VIEW.equals(opened.getAction())) opened = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("https://offers.example/fuel-week", opened.getDataString());
        waitUntil(() -> actions(1).contains(11));
        // The tap adds a click but no second view of proposal 11.
        assertEquals(List.of(11), actions(2));
    }

    @Test
    public void withoutProposalsTheBannerStaysHiddenAndHomeWorksOn() throws Exception {
        // a device that reports no id gets no ad session, so the proposals request is refused
        FragmentActivity home = home();
        // Waits for the proposals request, so the checks below come after the banner had its
        // chance to load.
        waitUntil(() -> !requests("1001").isEmpty());
        openFromDrawer(home, R.string.home_navbar_row_profile);
        assertTrue(screen(home) instanceof ProfileFragment);
        assertNotEquals(View.VISIBLE, home.findViewById(R.id.vAdView).getVisibility());
        // No image was asked and no view or click sent, since there was nothing to show.
        assertTrue(requests("1002").isEmpty());
        assertTrue(ads.actions().isEmpty());
    }
}
