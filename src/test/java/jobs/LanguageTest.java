/*
 * Changes the app language from the profile and checks the result. The locale dialog's first row,
 * Russian, is picked. The choice must be sent to the server and Home must finish and restart in
 * that locale. The restarted activity's configuration and a translated string confirm the switch.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import by.st.dp.views.TextField;
import by.st.drivepay.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Picking another language saves it on the server and restarts Home in that language. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest extends ProfileSteps {

    @Test
    public void anotherLanguageIsSavedAndHomeRestartsInIt() throws Exception {
        FragmentActivity home = home();
        openProfile(home);
        // English is the starting language, so choosing row 0 is a real change.
        assertEquals("English", ((TextField) home.findViewById(R.id.vLocale)).getValue().toString());
        home.findViewById(R.id.vLocale).performClick();
        // The locale dialog is found by its list id.
        Dialog dialog = dialogWith(R.id.dl_locales);
        RecyclerView locales = dialog.findViewById(R.id.dl_locales);
        row(locales, 0).performClick(); // Russian, first in the app's order
        dialog.findViewById(R.id.dl_positive).performClick();
        // Saving is asynchronous. The restart intent shows up only after the server answers.
        waitUntil(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null);

        // get(0) reads the first setLocale request the server received.
        assertEquals("ru", server.received("client/setLocale").get(0).get("locale").getAsString());
        assertTrue(home.isFinishing());
        // Robolectric does not relaunch by itself, so the recorded intent is started as the new
        // Home.
        Activity restarted = start(Shadows.shadowOf(home).getNextStartedActivity());
        assertEquals("ru", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // A translated string proves the resources, not just the configuration, follow the new
        // locale.
        assertEquals("Профиль", restarted.getString(R.string.home_navbar_row_profile));
        openFromDrawer((FragmentActivity) restarted, R.string.home_navbar_row_profile); // the drawer shows that row
    }
}
