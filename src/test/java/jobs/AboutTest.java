/*
 * Signs in, opens About from the drawer and drives each of its actions, checking what they start:
 * the version text, a plain-text share, a support mail whose body carries the device model, the
 * app version and a session line, and two links that open the in-app browser on the terms and
 * privacy pages.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.about.AboutFragment;
import app.browser.BrowserFragment;
import by.st.dp.DpApplication;
import by.st.drivepay.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** About shows the version, shares the app, writes to support, opens the terms and privacy pages. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest extends NewUserRun {

    @Test
    public void versionShareSupportMailTermsAndPrivacy() throws Exception {
        FragmentActivity home = home();
        openFromDrawer(home, R.string.home_navbar_row_about);
        assertTrue(screen(home) instanceof AboutFragment);
        assertEquals("1.5.6", text(home.findViewById(R.id.content_frame), R.id.vAppVersion));

        home.findViewById(R.id.vShareApp).performClick();
        // Robolectric records the activities a click starts; getNextStartedActivity takes the
        // oldest one not yet read.
        Intent share = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(home.getString(R.string.about_app_share_text), share.getStringExtra(Intent.EXTRA_TEXT));

        TextView mail = home.findViewById(R.id.vEmailLink);
        ((Spanned) mail.getText()).getSpans(0, mail.length(), ClickableSpan.class)[0].onClick(mail);
        // The started intent is a chooser; the mail intent sits in its EXTRA_INTENT.
        Intent email = Shadows.shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String body = email.getStringExtra(Intent.EXTRA_TEXT);
        String session = DpApplication.getInstance().getSessionId();
        assertNotNull(session);
        // The body must end with the signed-in phone and, on the next line, the application's
        // session id.
        assertTrue(body, body.contains("Device: " + Build.MODEL) && body.contains("App version: 1.5.6")
                && body.endsWith("Session: +375291234567\n" + session));

        assertEquals("https://frontend.example/static/mobile/terms_of_use.html", browse(home, R.id.vTermsOfUse));
        // Back leaves the browser so that About's privacy link is on screen again.
        home.onBackPressed();
        idle();
        assertEquals("https://frontend.example/static/mobile/privacy_policy.html", browse(home, R.id.vPrivacy));
    }

    private static String browse(FragmentActivity home, int link) throws InterruptedException {
        home.findViewById(link).performClick();
        waitUntil(() -> screen(home) instanceof BrowserFragment && screen(home).getView() != null);
        return Shadows.shadowOf((WebView) home.findViewById(R.id.vBrowser)).getLastLoadedUrl();
    }
}
