package jobs;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import by.st.drivepay.R;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** What the sign-in screens' job tests share: typing, reading errors. */
public abstract class SignInScreensRun extends AppRun {

    /** The password sign-in form filled and sent; returns the sign-in activity. */
    protected FragmentActivity signIn(String phone, String password, boolean fastLogin) throws Exception {
        FragmentActivity activity = (FragmentActivity) launch();
        type(activity, R.id.vLogin, phone);
        type(activity, R.id.vPassword, password);
        ((CheckBox) activity.findViewById(R.id.vUseFastLogin)).setChecked(fastLogin);
        activity.findViewById(R.id.btnLogin).performClick();
        idle();
        return activity;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Waits until the content frame shows a screen of the given type. */
    protected static <T extends Fragment> T waitForScreen(FragmentActivity activity, Class<T> type) throws Exception {
        waitUntil(() -> type.isInstance(screen(activity)));
        return type.cast(screen(activity));
    }

    /** Waits for the activity to start another one and returns that activity's class name. */
    protected static String waitForStarted(Activity activity) throws Exception {
        waitUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        return Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Waits for an open dialog whose message is the given text (the app's error dialog). */
    protected static void waitForDialogText(String text) throws Exception {
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.dyn_text);
            return message != null && text.contentEquals(message.getText());
        });
    }

    protected static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
