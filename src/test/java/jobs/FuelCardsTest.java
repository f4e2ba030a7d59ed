/*
 * Runs a fuel card through its whole lifecycle on the profile's card list in one test: bind, edit,
 * then unbind. The navigation, waiting and lookup helpers come from ProfileSteps. Binding first
 * checks that an empty submit flags both fields, then binds with a number and PIN. Editing changes
 * the name, colour and main flag, and the test checks the body the server received. Unbinding
 * brings the list back to its first count. Each step works on the server state the step before it
 * left, so the steps cannot be reordered.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.payment.card.add.AddPaymentMethodFragment;
import app.ui.editfuelcard.EditZentaDorFragment;
import app.zentador.bind.BindZentaDorFragment;
import by.st.dp.views.SmallEditField;
import by.st.dp.views.TextField;
import by.st.drivepay.R;
import com.google.gson.JsonObject;
import android.app.Dialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Fuel cards: bind with number and PIN, edit name, colour and main flag, unbind. */
@RunWith(RobolectricTestRunner.class)
public class FuelCardsTest extends ProfileSteps {

    @Test
    public void bindEditAndUnbind() throws Exception {
        FragmentActivity home = home();
        openProfile(home);
        // 2 is the item count the list should show before binding. It grows to 4 after the bind
        // and drops back to 2 after the unbind.
        openCards(home, 2);
        home.findViewById(R.id.vAddCard).performClick();
        idle();
        // The add sheet is looked up by its tag. A null here means the tap on vAddCard did not
        // open it.
        DialogFragment sheet = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(AddPaymentMethodFragment.TAG);
        sheet.requireView().findViewById(R.id.vBindZentaDor).performClick();
        idle();
        assertTrue(screen(home) instanceof BindZentaDorFragment);
        SmallEditField number = home.findViewById(R.id.vCardNumber);
        SmallEditField pin = home.findViewById(R.id.vCardPinCode);
        // With both fields empty, the tap must set an error on each field instead of sending a
        // bind request.
        home.findViewById(R.id.bindZentaDor).performClick();
        assertEquals("Enter the card number", number.getError().toString());
        assertEquals("Enter the PIN code", pin.getError().toString());
        number.getEditText().setText("7000123456");
        pin.getEditText().setText("1234");
        home.findViewById(R.id.bindZentaDor).performClick();
        // Binding finishes only after the server answers, so the test polls for the success toast
        // rather than idling once.
        waitUntil(() -> "The fuel card is bound".equals(ShadowToast.getTextOfLatestToast()));
        // Waiting for 4 items also proves the list reloaded after the bind.
        RecyclerView cards = awaitCards(home, 4); // two labels, the bank card and the fuel card

        cardRow(cards, "7000123456").performClick();
        idle();
        assertTrue(screen(home) instanceof EditZentaDorFragment);
        assertEquals("7000123456", ((TextField) home.findViewById(R.id.vCardNumber)).getValue().toString());
        home.findViewById(R.id.vCardName).performClick();
        // The name dialog is found by a view id it holds, since no handle to it is returned.
        Dialog name = dialogWith(R.id.det_value);
        ((EditText) name.findViewById(R.id.det_value)).setText("Fleet");
        name.findViewById(R.id.det_positive).performClick();
        home.findViewById(R.id.vCardColor).performClick();
        Dialog colours = dialogWith(R.id.vColors);
        ((ViewGroup) colours.findViewById(R.id.vColors)).getChildAt(0).performClick();
        colours.findViewById(R.id.btnSave).performClick();
        home.findViewById(R.id.vIsMainContainer).performClick();
        home.findViewById(R.id.btnSave).performClick();
        // Save leaves the edit screen. Waiting for that keeps the server read below from running
        // before the request is recorded.
        waitUntil(() -> !(screen(home) instanceof EditZentaDorFragment));
        JsonObject saved = server.received("card/setCardProperty").get(0);
        assertEquals("Fleet", saved.get("cardName").getAsString());
        // The value is upper-cased and matched on its ending, so letter case and any prefix before
        // the six hex digits do not matter.
        assertTrue(saved.get("color").getAsString().toUpperCase().endsWith("E53935"));
        assertTrue(saved.get("isDefault").getAsBoolean());
        cards = awaitCards(home, 4);

        // The row now shows the new name, so it is matched by "Fleet" rather than the number.
        cardRow(cards, "Fleet").performClick();
        idle();
        home.findViewById(R.id.btnUnbind).performClick();
        dialogWith(R.id.dtb_positive).findViewById(R.id.dtb_positive).performClick();
        // Back to 2 items confirms the unbind reached the server and the list reloaded.
        awaitCards(home, 2);
    }
}
