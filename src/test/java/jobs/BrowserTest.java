/*
 * Signs in, opens About and checks that its terms and privacy links replace the content with the
 * browser screen loading the matching page, and that both the close button and the system back
 * return to About.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;
import androidx.fragment.app.FragmentActivity;
import app.about.AboutFragment;
import app.browser.BrowserFragment;
import by.st.drivepay.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** About's terms and privacy links open the browser screen on their addresses; back returns. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest extends AppRun {

    @Test
    public void termsAndPrivacyOpenInTheBrowser() throws Exception {
        FragmentActivity home = home();
        openFromDrawer(home, R.string.home_navbar_row_about);
        home.findViewById(R.id.vTermsOfUse).performClick();
        idle();
        assertTrue(screen(home) instanceof BrowserFragment);
        WebView browser = home.findViewById(R.id.vBrowser);
        // Robolectric's WebView shadow records the last URL it was asked to load, which is what is
        // compared.
        assertEquals("https://frontend.example/static/mobile/terms_of_use.html", Shadows.shadowOf(browser).getLastLoadedUrl());
        home.findViewById(R.id.vClose).performClick();
        idle();
        assertTrue(screen(home) instanceof AboutFragment);

        home.findViewById(R.id.vPrivacy).performClick();
        idle();
        // Looked up again, since the earlier browser screen was closed.
        browser = home.findViewById(R.id.vBrowser);
        assertEquals("https://frontend.example/static/mobile/privacy_policy.html", Shadows.shadowOf(browser).getLastLoadedUrl());
        home.onBackPressed();
        idle();
        assertTrue(screen(home) instanceof AboutFragment);
    }
}
