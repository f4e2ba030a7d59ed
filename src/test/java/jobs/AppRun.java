package jobs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.preference.PreferenceManager;
import app.event.bus.EventBusImpl;
import app.prefs.LoginStore;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import by.st.drivepay.R;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import server.StandInServer;

/** Runs the app as it starts: the server stand-in on loopback, the API setting pointed at it, the launcher. */
public abstract class AppRun {
    protected StandInServer server;

    @Before
    public void startServer() {
        server = new StandInServer();
        String baseUrl = server.start();
        // LoginStore keeps one preferences handle for the process: a fresh install starts with none of its keys
        LoginStore.Companion.getPreferences().edit().clear().commit();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("PREF_API_BASE_URL", baseUrl).commit();
        // A device gives every installed package a signature (the SMS code screens send its hash); Robolectric none.
        Context context = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .signatures = new Signature[] {new Signature("3082010a0282010100c0ffee")};
    }

    /**
     * The app's event bus, the local broadcast manager and the file provider's paths are process-wide:
     * a fresh start has no subjects, subscribers or receivers, and paths under its own data folder.
     */
    @Before
    public void freshProcessState() throws Exception {
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        Field filePaths = FileProvider.class.getDeclaredField("sCache");
        filePaths.setAccessible(true);
        ((Map<?, ?>) filePaths.get(null)).clear();
        for (String name : new String[] {"subjects", "disposables"}) {
            Field field = EventBusImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            Object value = field.get(EventBusImpl.INSTANCE);
            if (value instanceof SparseArray) ((SparseArray<?>) value).clear();
            else ((Map<?, ?>) value).clear();
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The activity the manifest names as launcher, created, started and resumed. */
    protected Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    protected static Activity start(Intent intent) throws Exception {
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Signs the seeded user in with the password (no fast sign-in) and starts Home as the sign-in screen asks. */
    protected FragmentActivity home() throws Exception {
        return home("375291234567");
    }

    /** Signs a user in with the password Secret123 (no fast sign-in) and starts Home as the sign-in screen asks. */
    protected FragmentActivity home(String phone) throws Exception {
        Activity signIn = launch();
        ((EditText) signIn.findViewById(R.id.vLogin)).setText(phone);
        ((EditText) signIn.findViewById(R.id.vPassword)).setText("Secret123");
        ((CheckBox) signIn.findViewById(R.id.vUseFastLogin)).setChecked(false);
        signIn.findViewById(R.id.btnLogin).performClick();
        waitUntil(() -> Shadows.shadowOf(signIn).peekNextStartedActivity() != null);
        return (FragmentActivity) start(Shadows.shadowOf(signIn).getNextStartedActivity());
    }

    /** Taps the drawer row whose title is the given string, as a user does. */
    protected static void openFromDrawer(FragmentActivity home, int titleRes) {
        RecyclerView drawer = home.findViewById(R.id.navigationRecyclerView);
        String title = home.getString(titleRes);
        for (int i = 0; i < drawer.getAdapter().getItemCount(); i++) {
            drawer.scrollToPosition(i);
            drawer.measure(View.MeasureSpec.makeMeasureSpec(drawer.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(drawer.getHeight(), View.MeasureSpec.EXACTLY));
            drawer.layout(drawer.getLeft(), drawer.getTop(), drawer.getRight(), drawer.getBottom());
            RecyclerView.ViewHolder holder = drawer.findViewHolderForAdapterPosition(i);
            TextView text = holder == null ? null : holder.itemView.findViewById(R.id.di_text);
            if (text != null && title.contentEquals(text.getText())) {
                holder.itemView.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no drawer row " + title);
    }

    /** The screen shown in the activity's content frame. */
    protected static Fragment screen(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (answers from the server arrive on other threads). */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in 15 s");
    }
}
