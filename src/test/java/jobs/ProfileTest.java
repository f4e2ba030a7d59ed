/*
 * A Robolectric test that signs in the default user, opens Profile and checks each field filled
 * from the server: name, phone, main card name, colour and payment-system icon, main vehicle, and
 * an empty loyalty number. It then clicks name and phone and expects a toast holding that value.
 * It follows the card and vehicle rows to their screens and back, and opens and cancels the
 * loyalty and locale dialogs. awaitProfile after each return waits for Profile to show its loaded
 * data again before the next click.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.card.list.MeansOfPaymentFragment;
import app.profile.summary.ProfileFragment;
import app.vehicle.list.VehiclesFragment;
import by.st.dp.views.TextField;
import by.st.drivepay.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Profile shows the user, main card, main vehicle and loyalty number from the server; each row opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends ProfileSteps {

    @Test
    public void showsTheUserAndEachRowOpensItsScreen() throws Exception {
        FragmentActivity home = home();
        openProfile(home);
        TextField name = home.findViewById(R.id.vFullName);
        assertEquals("Name", name.getLabel().toString());
        assertEquals("Petrov Ivan Sergeevich", name.getValue().toString());
        TextField phone = home.findViewById(R.id.vPhoneNumber);
        // Non-digits are stripped, so the check holds whatever spaces or signs the field adds;
        // only the trailing digits are compared.
        assertTrue(phone.getValue().toString().replaceAll("\\D", "").endsWith("291234567"));
        assertEquals("Salary card", ((TextView) home.findViewById(R.id.vCardNumber)).getText().toString());
        GradientDrawable colour = (GradientDrawable) home.findViewById(R.id.vCardColor).getBackground();
        // The card colour is read from the view's background, so that background must be a
        // GradientDrawable or the cast fails.
        assertEquals(Color.parseColor("#1E88E5"), colour.getColor().getDefaultColor());
        ImageView paymentSystem = home.findViewById(R.id.vCardPaymentSystem);
        // Robolectric's drawable shadow records which resource the drawable was created from,
        // which identifies the payment-system icon.
        assertEquals(R.drawable.ic_payment_system_visa, Shadows.shadowOf(paymentSystem.getDrawable()).getCreatedFromResId());
        assertEquals("Family car", ((TextView) home.findViewById(R.id.vVehicleName)).getText().toString());
        TextView loyalty = home.findViewById(R.id.vLoyaltyCardNumber);
        // Empty text with the hint showing is how the screen presents a user without a loyalty
        // card.
        assertEquals("", loyalty.getText().toString());
        assertEquals("No loyalty card", loyalty.getHint().toString());

        home.findViewById(R.id.vPhoneNumber).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("375291234567"));
        home.findViewById(R.id.vFullName).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Petrov Ivan Sergeevich"));

        home.findViewById(R.id.vCurrentCardLayout).performClick();
        idle();
        assertTrue(screen(home) instanceof MeansOfPaymentFragment);
        home.onBackPressed();
        idle();
        assertTrue(screen(home) instanceof ProfileFragment);
        // Back to Profile, the test waits for the name and an idle refresh before clicking the
        // next row, so that row's view exists.
        awaitProfile(home);

        home.findViewById(R.id.vCurrentVehicleLayout).performClick();
        idle();
        assertTrue(screen(home) instanceof VehiclesFragment);
        home.onBackPressed();
        idle();
        awaitProfile(home);

        home.findViewById(R.id.vLoyaltyCardLayout).performClick();
        // dialogWith waits for the latest showing dialog that holds the given view; its negative
        // button closes it without a choice.
        dialogWith(R.id.vLoyaltyCardNumber).findViewById(R.id.ddc_negative).performClick();
        home.findViewById(R.id.vLocale).performClick();
        dialogWith(R.id.dl_locales).findViewById(R.id.dl_negative).performClick();
        idle();
        assertTrue(screen(home) instanceof ProfileFragment);
    }
}
