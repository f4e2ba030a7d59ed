/*
 * A Robolectric test that asserts nothing: it starts the server, points the app's preferences at
 * it, launches whichever activity the manifest marks as the launcher, lays out its window at 1080
 * by 1920, prints the visible view tree and writes a PNG of it. The server is stopped in finally,
 * so a failure while launching or drawing still shuts it down.
 */
package start;

import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import server.AdServer;
import server.StandInServer;

/**
 * The start: runs the server stand-in, launches the manifest's launcher activity under Robolectric, prints the
 * visible view tree with its texts and saves target/start/screen.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer();
        String baseUrl = server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            // A device gives every installed package a signature (the SMS code screens send its hash); Robolectric's none.
            Shadows.shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                    .signatures = new Signature[] {new Signature("3082010a0282010100c0ffee")};
            // Both base URLs are written before the activity is built, so they are in place when
            // it starts; commit() writes them synchronously.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("PREF_API_BASE_URL", baseUrl)
                    .putString("ads_base_url", AdServer.baseUrl(server)).commit();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // The activity class is looked up from the manifest's launch intent at run time, so
            // this test names no activity of the app.
            Class<?> launcher = Class.forName(launch.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            android.app.Activity activity = Robolectric.buildActivity((Class<android.app.Activity>) launcher, launch).setup().get();
            // Idling the main looper runs the work that setup posted before the tree is measured.
            ShadowLooper.idleMainLooper();

            View root = activity.getWindow().getDecorView();
            int width = 1080, height = 1920;
            // An explicit exact measure and layout give every view its bounds for the fixed
            // screen, which both the print and the draw below use.
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
            System.out.println("Server stand-in: " + baseUrl);
            System.out.println("Screen of " + launcher.getName() + ":");
            print(root, "  ");

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The class's NATIVE graphics mode is what lets this draw render real pixels into the
            // bitmap.
            root.draw(new Canvas(bitmap));
            File png = new File("target/start/screen.png");
            // The result of mkdirs is ignored; if the folder cannot be made, opening the stream
            // below throws.
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("PNG: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so only what is on
        // screen is printed.
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // ids made at run time have no name
            }
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text and empty hints are left out, so a line carries only what would be read
            // on screen.
            if (text.getText().length() > 0) line.append(" \"").append(text.getText()).append('"');
            if (text.getHint() != null && text.getHint().length() > 0) line.append(" hint=\"").append(text.getHint()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
