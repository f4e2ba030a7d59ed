/*
 * Sets each fast sign-in method right after a password sign-in, then relaunches the app to use it.
 * choose signs in and taps a method on the choice screen, tapCode presses digit buttons, draw
 * sends one touch gesture through pattern cells, and the fingerprint test drives Robolectric's
 * fingerprint and biometric shadows. Each launch() starts a fresh activity that relies on what the
 * earlier step saved, so within a test the method is set first and used after. Success is checked
 * by comparing the activity that gets started with HOME.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import app.fastlogin.FastLoginFragment;
import app.fastlogin.smartcode.FastLoginSmartCodeFragment;
import app.login.LoginFragment;
import app.login.fingerprint.FingerprintFragment;
import by.st.dp.activities.home.HomeActivity;
import by.st.drivepay.R;
import fastlogin.patternlock.FastLoginPatternFragment;
import me.zhanghai.android.patternlock.PatternView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowFingerprintManager;

/** The fast sign-in methods set after a password sign-in, used on the next launch. */
@RunWith(RobolectricTestRunner.class)
public class FastSignInTest extends SignInScreensRun {

    /**
     * Compared with the class name that waitForStarted returns, to prove the home screen was
     * started.
     */
    private static final String HOME = HomeActivity.class.getName();

    /** Signs in with the password and "fast login" ticked, then picks a method on the choice screen. */
    private FragmentActivity choose(int button) throws Exception {
        FragmentActivity activity = signIn("375291234567", "Secret123", true);
        waitForScreen(activity, FastLoginFragment.class);
        click(activity, button);
        return activity;
    }

    private static void tapCode(Activity activity, String code) {
        int[] digits = {R.id.btnZero, R.id.btnOne, R.id.btnTwo, R.id.btnThree, R.id.btnFour, R.id.btnFive,
                R.id.btnSix, R.id.btnSeven, R.id.btnEight, R.id.btnNine};
        // Subtracting '0' turns each digit character into its index, so '2' presses btnTwo; a
        // non-digit would fall outside the table.
        for (char c : code.toCharArray()) click(activity, digits[c - '0']);
    }

    /** Draws through the cells (row * 3 + column) with one finger where the grid is on a 1080×1920 window. */
    private static void draw(Activity activity, int... cells) {
        // The decor view is measured and laid out at 1080×1920 by hand, so the pattern view has a
        // real size and position before any touch.
        View window = activity.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        PatternView view = activity.findViewById(R.id.vPatternView);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        // The loop runs one step past the last cell: step 0 is DOWN, the middle steps are MOVE,
        // and the extra step is UP on the last cell again, which Math.min allows. For 0,3,6,7 this
        // gives DOWN 0, MOVE 3, MOVE 6, MOVE 7, UP 7.
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Each touch lands at the centre of its cell, in column cell % 3 and row cell / 3.
            // Cell 7 is column 1, row 2, so x = left + 1.5·width/3 and y = top + 2.5·height/3.
            // Each event is stamped 10 ms after the one before.
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + 10L * i, action,
                    at[0] + (cell % 3 + 0.5f) * view.getWidth() / 3, at[1] + (cell / 3 + 0.5f) * view.getHeight() / 3, 0));
        }
        idle();
    }

    /** Back on the code screen goes to the password sign-in beneath it. */
    @Test
    public void smartCodeSignsInOnTheNextLaunchAndTheThirdWrongCodeReturnsToPassword() throws Exception {
        FragmentActivity set = choose(R.id.btnUseSmartCode);
        waitForScreen(set, FastLoginSmartCodeFragment.class);
        tapCode(set, "2580");
        // Four digits are enough to save the code; the info message confirms it.
        assertEquals(set.getString(R.string.fast_login_smart_code_saved), text(set, R.id.vInfoMessage).toString());

        FragmentActivity back = (FragmentActivity) launch();
        waitForScreen(back, FastLoginSmartCodeFragment.class);
        back.onBackPressed();
        idle();
        assertTrue(screen(back) instanceof LoginFragment);

        FragmentActivity next = (FragmentActivity) launch();
        // A wrong code shows the wrong-code message and leaves the screen open, so the right code
        // can then sign in.
        tapCode(next, "1111");
        assertEquals(next.getString(R.string.fast_login_smart_code_wrong), text(next, R.id.vInfoMessage).toString());
        tapCode(next, "2580");
        assertEquals(HOME, waitForStarted(next));

        FragmentActivity blocked = (FragmentActivity) launch();
        // After three wrong codes the app falls back to password sign-in, and the activity stays
        // open rather than finishing.
        for (int i = 0; i < 3; i++) tapCode(blocked, "1111");
        assertTrue(screen(blocked) instanceof LoginFragment);
        assertFalse(blocked.isFinishing());
    }

    /** Back on the pattern screen goes to the password sign-in beneath it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void patternSignsInOnTheNextLaunch() throws Exception {
        FragmentActivity set = choose(R.id.btnUsePatternLock);
        waitForScreen(set, FastLoginPatternFragment.class);
        // Three cells are too short; the message is formatted with the minimum of 4.
        draw(set, 0, 1, 2);
        assertEquals(set.getString(R.string.fast_login_pattern_lock_too_short, 4), text(set, R.id.vInfoMessage).toString());
        draw(set, 0, 3, 6, 7);
        assertEquals(set.getString(R.string.fast_login_pattern_lock_saved), text(set, R.id.vInfoMessage).toString());

        FragmentActivity back = (FragmentActivity) launch();
        waitForScreen(back, FastLoginPatternFragment.class);
        back.onBackPressed();
        idle();
        assertTrue(screen(back) instanceof LoginFragment);
        assertFalse(back.isFinishing());

        FragmentActivity next = (FragmentActivity) launch();
        // This pattern differs from the saved one only in its last cell, 8 instead of 7.
        draw(next, 0, 3, 6, 8);
        assertEquals(next.getString(R.string.fast_login_pattern_lock_wrong), text(next, R.id.vInfoMessage).toString());
        draw(next, 0, 3, 6, 7);
        assertEquals(HOME, waitForStarted(next));
    }

    /** The device's sensor (Robolectric's fingerprint and biometric services) answers the prompt. */
    @Test
    public void fingerprintSignsInOnTheNextLaunchAndAFailedScanShowsItsMessage() throws Exception {
        // Sensor hardware with one enrolled fingerprint, and a biometric manager that reports it
        // can authenticate with strong biometrics, make the fingerprint option usable.
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        ShadowBiometricManager biometrics = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
        biometrics.setCanAuthenticate(true);
        biometrics.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG);

        FragmentActivity set = choose(R.id.btnUseFingerprint);
        waitForScreen(set, FingerprintFragment.class);
        // The prompt appears asynchronously once the fingerprint screen starts, so the test waits
        // before answering it.
        waitUntil(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        assertEquals(HOME, waitForStarted(set));

        FragmentActivity next = (FragmentActivity) launch();
        waitForScreen(next, FingerprintFragment.class);
        waitUntil(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        assertEquals(HOME, waitForStarted(next));

        FragmentActivity failed = (FragmentActivity) launch();
        waitUntil(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        // One failed scan is followed by a lockout error; the screen then shows its block message
        // and disables the biometry button.
        ShadowBiometricPrompt.failCurrentSessionOnce();
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "Too many attempts.");
        idle();
        assertEquals(failed.getString(R.string.fast_login_fingerprint_block), text(failed, R.id.vInfoMessage).toString());
        assertFalse(failed.findViewById(R.id.btnBiometry).isEnabled());
    }

    /** Without a fingerprint sensor the choice does not offer it. */
    @Test
    public void skipFastSignInReachesHome() throws Exception {
        FragmentActivity activity = choose(R.id.btnDontSetFastLogin);
        // This test sets up no sensor, so the fingerprint choice is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.btnUseFingerprint).getVisibility());
        assertEquals(HOME, waitForStarted(activity));
    }
}
