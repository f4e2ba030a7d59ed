/*
 * Checks the sign-in screen as a fresh install shows it: its default layout, the field errors for
 * missing or malformed input, the server's error dialog for a wrong password, and where good
 * credentials lead with fast login off and on. Every test launches the app anew through AppRun and
 * works on the views of the launched activity, with waits covering what happens after the server
 * call.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.fastlogin.FastLoginFragment;
import app.login.LoginFragment;
import by.st.dp.activities.home.HomeActivity;
import by.st.drivepay.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The sign-in screen of a fresh install, its errors, and signing in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppRun {

    /**
     * Fills phone and password, sets the fast login box and presses sign in on a newly launched
     * activity, then idles so validation and any request started by the click run; returns that
     * activity for the checks.
     */
    private Activity signIn(String phone, String password, boolean fastLogin) throws Exception {
        Activity activity = launch();
        ((EditText) activity.findViewById(R.id.vLogin)).setText(phone);
        ((EditText) activity.findViewById(R.id.vPassword)).setText(password);
        ((CheckBox) activity.findViewById(R.id.vUseFastLogin)).setChecked(fastLogin);
        activity.findViewById(R.id.btnLogin).performClick();
        idle();
        return activity;
    }

    /**
     * The error text the EditText shows, or null when it has none.
     */
    private static CharSequence error(Activity activity, int field) {
        return ((EditText) activity.findViewById(field)).getError();
    }

    @Test
    public void freshInstallOpensOnSignIn() throws Exception {
        Activity activity = launch();
        // A fresh install opens the sign-in activity with LoginFragment in the content frame and
        // every sign-in control visible.
        assertTrue(((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LoginFragment);
        for (int id : new int[]{R.id.vLogin, R.id.vPassword, R.id.vUseFastLogin, R.id.btnResetPassword, R.id.btnRegister}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // Fast login starts ticked, so tests that want a plain sign-in pass false to signIn.
        assertTrue(((CheckBox) activity.findViewById(R.id.vUseFastLogin)).isChecked());
    }

    @Test
    public void eachMissingOrMalformedFieldShowsItsError() throws Exception {
        // Empty input gives the phone field its empty error and the password field its blank
        // error.
        Activity empty = signIn("", "", false);
        assertEquals(empty.getString(R.string.login_login_input_empty_error), error(empty, R.id.vLogin));
        assertEquals(empty.getString(R.string.login_password_input_blank_error), error(empty, R.id.vPassword));
        // A five-digit phone, against the twelve digits of the numbers that sign in, gets the
        // incorrect-number error while the valid password gets none checked.
        Activity malformed = signIn("37529", "Secret123", false);
        assertEquals(malformed.getString(R.string.login_login_input_is_incorrect_error), error(malformed, R.id.vLogin));
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        signIn("375291234567", "wrong", false);
        // The latest dialog may not be the error one yet, so the wait also needs it showing and
        // holding the message view.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dyn_text) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Wrong phone number or password.", ((TextView) dialog.findViewById(R.id.dyn_text)).getText().toString());
    }

    @Test
    public void goodCredentialsReachHome() throws Exception {
        Activity activity = signIn("375291234567", "Secret123", false);
        // Good credentials with fast login off make the sign-in activity start HomeActivity.
        waitUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent home = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void goodCredentialsWithFastLoginOpenItsChoice() throws Exception {
        FragmentActivity activity = (FragmentActivity) signIn("375291234567", "Secret123", true);
        // With fast login on, the same credentials keep the sign-in activity and swap its content
        // to FastLoginFragment, which offers the smart code button.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FastLoginFragment);
        assertNotNull(activity.findViewById(R.id.btnUseSmartCode));
    }
}
