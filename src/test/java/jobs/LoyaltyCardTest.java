package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.IOException;
import java.io.InputStream;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import by.st.dp.activities.scanner.ActivityLoyalCardScanner;
import by.st.dp.views.SmallEditField;
import by.st.drivepay.R;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The loyalty card number is typed and saved, deleted, and scanned from a photo of the card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoyaltyCardTest.DecodingImages.class)
public class LoyaltyCardTest extends ProfileSteps {

    /**
     * The host decodes the image a content address names, as the platform's MediaStore does
     * (the host's own stand-in hands back a blank bitmap named after the address).
     */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingImages {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Test
    public void typedNumberIsSavedDeletedAndScanned() throws Exception {
        FragmentActivity home = home();
        openProfile(home);
        TextView shown = home.findViewById(R.id.vLoyaltyCardNumber);

        home.findViewById(R.id.vLoyaltyCardLayout).performClick();
        Dialog dialog = dialogWith(R.id.vLoyaltyCardNumber);
        dialog.findViewById(R.id.ddc_positive).performClick();
        waitUntil(() -> "Enter the loyalty card number.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        ((SmallEditField) dialog.findViewById(R.id.vLoyaltyCardNumber)).getEditText().setText("1234567890");
        dialog.findViewById(R.id.ddc_positive).performClick();
        waitUntil(() -> !dialog.isShowing());
        assertEquals("1234567890", shown.getText().toString());
        home.onBackPressed();
        idle();
        openProfile(home);
        shown = home.findViewById(R.id.vLoyaltyCardNumber);
        assertEquals("1234567890", shown.getText().toString()); // as the server now has it

        home.findViewById(R.id.vLoyaltyCardLayout).performClick();
        Dialog delete = dialogWith(R.id.ddc_delete);
        delete.findViewById(R.id.ddc_delete).performClick();
        waitUntil(() -> !delete.isShowing());
        assertEquals("", shown.getText().toString());

        Application app = RuntimeEnvironment.getApplication();
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.CaptureActivity");
        Shadows.shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        Shadows.shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        // the camera was allowed before: the permission request 1003 is answered at once
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Dialog scanned = scan(home, camera, "CARD No 4440 1234 77", false);
        assertEquals("4440123477", ((SmallEditField) scanned.findViewById(R.id.vLoyaltyCardNumber)).getValue().toString());
        scanned.findViewById(R.id.ddc_positive).performClick();
        waitUntil(() -> !scanned.isShowing());
        assertEquals("4440123477", shown.getText().toString());
        assertEquals("4440123477", last("client/setLoyalCard"));

        // a photo picked in the gallery comes back as a content address, which has no file path
        Dialog picked = scan(home, camera, "CARD No 5550 9876 12", true);
        assertEquals("5550987612", ((SmallEditField) picked.findViewById(R.id.vLoyaltyCardNumber)).getValue().toString());
    }

    /** Starts a scan from the card's dialog; the camera app takes the photo, or the gallery hands one back. */
    private static Dialog scan(FragmentActivity home, ComponentName camera, String text, boolean fromGallery) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        home.findViewById(R.id.vLoyaltyCardLayout).performClick();
        dialogWith(R.id.ddc_scan).findViewById(R.id.ddc_scan).performClick();
        idle();
        Intent toScanner = startedForResult(home,
                i -> i.getComponent() != null && i.getComponent().getClassName().equals(ActivityLoyalCardScanner.class.getName()));
        Activity scanner = start(toScanner);

        // the camera app takes the photo into the file the scanner asked for and returns
        Intent chooser = startedForResult(scanner, i -> Intent.ACTION_CHOOSER.equals(i.getAction()));
        Intent toCamera = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(camera, toCamera.getComponent());
        Uri output = toCamera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(output.getPath());
        writePhoto(photo, text);
        Uri answer = fromGallery ? Uri.parse("content://media/external/images/media/7") : output;
        // the content resolver reads the photo from its file, as a device's does
        Shadows.shadowOf(app.getContentResolver()).registerInputStreamSupplier(answer, () -> {
            try {
                return new java.io.FileInputStream(photo);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        });
        Shadows.shadowOf(scanner).receiveResult(chooser, Activity.RESULT_OK, fromGallery ? new Intent().setData(answer) : null);
        waitUntil(scanner::isFinishing);
        Shadows.shadowOf(home).receiveResult(toScanner, Shadows.shadowOf(scanner).getResultCode(),
                Shadows.shadowOf(scanner).getResultIntent());
        return dialogWith(R.id.vLoyaltyCardNumber);
    }

    /** The next activity started for a result that the test plays (the host's permission requests are passed over). */
    private static Intent startedForResult(Activity activity, java.util.function.Predicate<Intent> wanted) {
        Intent intent;
        do {
            intent = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        } while (!wanted.test(intent));
        return intent;
    }

    private String last(String path) {
        return server.received(path).get(server.received(path).size() - 1).get("discountCardNumber").getAsString();
    }

    /**
     * A photo of a card carrying a line of text in the OCR stand-in's type face: one cell of
     * colour a character (red = its code, green alternating), white between words.
     */
    private static void writePhoto(File file, String text) throws Exception {
        int cell = 20;
        BufferedImage image = new BufferedImage(text.length() * cell, 60, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < text.length(); i++) {
            int rgb = text.charAt(i) == ' ' ? 0xFFFFFF : (text.charAt(i) << 16) | ((i % 2) * 0xFF << 8) | 0x40;
            for (int x = i * cell; x < (i + 1) * cell; x++) {
                for (int y = 0; y < 60; y++) image.setRGB(x, y, rgb);
            }
        }
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
    }
}
