/*
 * Drives three account journeys end to end through the sign-in activity and the home activity:
 * registering a phone number and confirming it with the SMS code, resetting a password by SMS
 * code, and signing out from the profile. Each test types into views and clicks them, then waits
 * with the inherited helpers until the expected screen, dialog or started activity appears. SMS
 * codes are read back from the server object, and its log of received requests is checked for the
 * fields the app sent. The tests depend on the server's account for 375291234567 with the password
 * Secret123.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.auth.resetpassword.ResetPasswordStep1Fragment;
import app.auth.sms.ResetPasswordStep2Fragment;
import app.fastlogin.FastLoginFragment;
import app.login.LoginFragment;
import app.prefs.LoginStore;
import app.register.RegisterFragment;
import app.register.confirm.RegisterConfirmFragment;
import app.resetpassword.step3.ResetPasswordStep3Fragment;
import by.st.dp.activities.home.HomeActivity;
import by.st.dp.views.SmallEditField;
import by.st.drivepay.R;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registration with its SMS code, password reset, sign-out. */
@RunWith(RobolectricTestRunner.class)
public class SignInScreensTest extends SignInScreensRun {

    /**
     * Phone number the registration test registers, receives an SMS code for and finally signs in
     * with.
     */
    private static final String NEW_PHONE = "375291110001";

    /**
     * The assignment casts the found view to SmallEditField, so the id must name one of those
     * custom fields, whose getEditText and getError the registration test uses.
     */
    private static SmallEditField field(View form, int id) {
        return form.findViewById(id);
    }

    @Test
    public void registerConfirmWithTheSmsCodeThenSignInWithThePassword() throws Exception {
        FragmentActivity activity = (FragmentActivity) launch();
        click(activity, R.id.btnRegister);
        View form = waitForScreen(activity, RegisterFragment.class).requireView();
        CheckBox terms = form.findViewById(R.id.offert);
        assertEquals("I accept the terms of use", terms.getText().toString());
        View submit = form.findViewById(R.id.register);
        assertFalse(submit.isEnabled());
        // The submit button stays disabled until both the terms box and the privacy policy box are
        // ticked; the checks after each click show that one box alone is not enough.
        terms.performClick();
        assertFalse(submit.isEnabled());
        form.findViewById(R.id.private_policy).performClick();
        assertTrue(submit.isEnabled());

        submit.performClick();
        // Submitting the empty form shows field errors on phone number, password and last name.
        assertEquals(activity.getString(R.string.register_phone_number_empty_error), field(form, R.id.phoneNumber).getError());
        assertEquals(activity.getString(R.string.register_password_empty_error), field(form, R.id.password).getError());
        assertEquals(activity.getString(R.string.register_lastname_empty_error), field(form, R.id.lastName).getError());

        field(form, R.id.phoneNumber).getEditText().setText(NEW_PHONE);
        field(form, R.id.password).getEditText().setText("Secret456");
        // The repeat differs from the password only by two swapped digits ("456" against "465"),
        // so every other field is valid and only the match check can fail.
        field(form, R.id.repeatPassword).getEditText().setText("Secret465");
        field(form, R.id.firstName).getEditText().setText("Anna");
        field(form, R.id.lastName).getEditText().setText("Ivanova");
        form.findViewById(R.id.female).performClick();
        submit.performClick();
        // A mismatch is reported as a toast, not as a field error.
        assertEquals(activity.getString(R.string.register_passwords_not_equals_error), ShadowToast.getTextOfLatestToast());

        field(form, R.id.repeatPassword).getEditText().setText("Secret456");
        submit.performClick();
        waitForScreen(activity, RegisterConfirmFragment.class);
        // Reaching the confirm screen means the registration request went out; the first recorded
        // client/registration body must carry an appCode.
        assertNotNull(server.received("client/registration").get(0).get("appCode"));

        String code = server.smsCode(NEW_PHONE);
        // Builds a wrong code by adding one modulo 10000 and padding to four digits, so it always
        // differs from the real one: "0123" becomes "0124" and "9999" wraps to "0000".
        type(activity, R.id.vSmsCode, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        click(activity, R.id.btnValidateSmsCode);
        waitForDialogText("The code is wrong. Check the SMS and try again.");
        type(activity, R.id.vSmsCode, code);
        click(activity, R.id.btnValidateSmsCode);
        // The right code ends on the fast login screen.
        waitForScreen(activity, FastLoginFragment.class);

        // A new launch then signs in with the registered phone and password, fast login off, which
        // must start HomeActivity.
        Activity signIn = signIn(NEW_PHONE, "Secret456", false);
        assertEquals(HomeActivity.class.getName(), waitForStarted(signIn));
    }

    @Test
    public void resetPasswordBySmsCodeThenTheOldPasswordIsRefused() throws Exception {
        FragmentActivity activity = (FragmentActivity) launch();
        // The phone typed on the sign-in screen before pressing reset is the account that the
        // reset and its SMS code belong to.
        type(activity, R.id.vLogin, "375291234567");
        click(activity, R.id.btnResetPassword);
        waitForScreen(activity, ResetPasswordStep1Fragment.class);
        click(activity, R.id.toStep2Button);
        waitForScreen(activity, ResetPasswordStep2Fragment.class);
        type(activity, R.id.smsCode, server.smsCode("375291234567"));
        click(activity, R.id.toStep3Button);
        waitForScreen(activity, ResetPasswordStep3Fragment.class);

        type(activity, R.id.newPassword, "NewSecret7");
        type(activity, R.id.repeatNewPassword, "NewSecret8");
        click(activity, R.id.setNewPasswordButton);
        // As at registration, a password mismatch in step 3 shows a toast.
        assertEquals(activity.getString(R.string.reset_password_step3_password_not_equals_error), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.repeatNewPassword, "NewSecret7");
        click(activity, R.id.setNewPasswordButton);
        // Setting the new password signs the user in directly: the activity starts HomeActivity
        // without a further sign-in.
        assertEquals(HomeActivity.class.getName(), waitForStarted(activity));
        // what a saved fast sign-in method will send from now on
        assertEquals("NewSecret7", LoginStore.Companion.getInstance().getPassword());

        // Secret123, the password SignInTest signs this phone in with, must now be refused with
        // the server's wrong-credentials dialog.
        signIn("375291234567", "Secret123", false);
        waitForDialogText("Wrong phone number or password.");
    }

    @Test
    public void signOutFromProfileShowsTheSignInScreenAndEndsTheSession() throws Exception {
        FragmentActivity home = home();
        openFromDrawer(home, R.string.home_navbar_row_profile);
        ViewGroup actions = home.findViewById(R.id.toolbarActionsContainer);
        // The profile's last toolbar action is the one that asks to sign out, as the dialog text
        // checked next shows.
        actions.getChildAt(actions.getChildCount() - 1).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.dialog_logout_text), ((TextView) dialog.findViewById(R.id.dyn_text)).getText().toString());
        // Confirms the sign-out with the dialog's positive button.
        dialog.findViewById(R.id.dtb_positive).performClick();

        // The next started activity is read from the application's shadow rather than from the
        // home activity's.
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        waitUntil(() -> {
            // Home asked for permissions on the way (an intent to the system, no component)
            while (app.peekNextStartedActivity() != null && app.peekNextStartedActivity().getComponent() == null) {
                app.getNextStartedActivity();
            }
            return app.peekNextStartedActivity() != null;
        });
        Intent next = app.getNextStartedActivity();
        // Starting the recorded intent must open an activity showing LoginFragment, and the
        // sign-out question must be closed.
        assertTrue(screen((FragmentActivity) start(next)) instanceof LoginFragment);
        assertFalse(dialog.isShowing());

        // The session id the app sent with client/logout is then used in a plain HTTP GET to the
        // server's profile endpoint, outside the app.
        String session = server.received("client/logout").get(0).get("sessionId").getAsString();
        try (InputStream in = new URL(server.baseUrl() + "client/profile?sessionId=" + session).openStream()) {
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // response body as one token; the assert shows that body as its message.
            String answer = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(answer, answer.contains("SESSION_INVALID"));
        }
    }
}
