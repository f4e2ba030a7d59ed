/*
 * Drives the bank-card screens end to end against the test server: binding a card through the
 * amount dialog and the bank's page, with the card scanner filling the form, then rebinding the
 * existing card, editing the new card's name, colour and default flag, and unbinding it. The
 * bank's page is read and submitted over real HTTP by fetch and submit, and the redirect it
 * answers with is handed to the WebView's client as the page's own navigation would be. Each step
 * waits for the next fragment before touching its views, and later steps find the new card by the
 * name the edit step gives it, so the steps must run in this order.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import app.card.list.MeansOfPaymentFragment;
import app.card.payment.edit.EditPaymentCardFragment;
import app.payment.card.add.AddPaymentMethodFragment;
import by.st.drivepay.R;
import com.google.gson.JsonObject;
import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import webview.bindcard.BindCardFragment;
import webview.bindcard.CardScannerBridge;
import webview.bindcard.PaymentCardDetailFragment;

/** Bank cards: the list, binding through the amount dialog and the bank's page, rebinding, editing, unbinding. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest extends ProfileSteps {

    @Test
    public void bindRebindEditAndUnbind() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String origin = server.baseUrl().replace("/mobile/", "");
        // commit writes synchronously rather than in the background, so the result address is
        // stored before home() launches the app.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("PREF_BIND_RESULT_URL", origin + "/main-server-1.0").commit();
        FragmentActivity home = home("375291230010"); // one card, which needs rebinding
        openProfile(home);
        RecyclerView cards = openCards(home, 2);
        // The existing card starts with its rebind button shown; the same check after the rebind
        // expects GONE.
        assertEquals(View.VISIBLE, cardRow(cards, "4444").findViewById(R.id.rebind).getVisibility());

        home.findViewById(R.id.vAddCard).performClick();
        idle();
        // The sheet is looked up by its tag only after idle(), so the transaction that adds it has
        // already run and its view exists.
        DialogFragment sheet = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(AddPaymentMethodFragment.TAG);
        sheet.requireView().findViewById(R.id.vBindPaymentCard).performClick();
        Dialog amount = dialogWith(R.id.dtb_positive);
        // Only a "1" somewhere in the dialog text is checked, not the full wording of the amount.
        assertTrue(((TextView) amount.findViewById(R.id.dyn_text)).getText().toString().contains("1"));
        amount.findViewById(R.id.dtb_positive).performClick();
        waitUntil(() -> screen(home) instanceof BindCardFragment);
        WebView web = home.findViewById(R.id.webView);
        // Robolectric's WebView loads nothing; its shadow only records the last URL, which must be
        // the bank's page carrying an orderId query.
        String page = Shadows.shadowOf(web).getLastLoadedUrl();
        assertTrue(page.startsWith(origin + "/bank/pay?orderId="));
        WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
        // Page start and finish are fired on the client by hand, because no real load happens to
        // trigger the app's page handlers.
        client.onPageStarted(web, page, null);
        client.onPageFinished(web, page);
        // The page is also fetched over HTTP to confirm the server serves a form with the
        // CardNumber field that the scanner later fills.
        assertTrue(fetch(page).contains("id=\"CardNumber\""));

        // the page's script finds the card form and offers the scan; card.io returns the card it read
        ((CardScannerBridge) Shadows.shadowOf(web).getJavascriptInterface("ST__CardScanner")).showCardScanner(true);
        idle();
        // The camera permission is granted before the scan action is tapped; that action is the
        // first child of the toolbar container after showCardScanner(true).
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ((ViewGroup) home.findViewById(R.id.toolbarActionsContainer)).getChildAt(0).performClick();
        // Starting the scan launches card.io for a result; receiveResult then hands back a
        // CreditCard that expires in month 7 of 2030.
        Intent toCardIo = Shadows.shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(CardIOActivity.class.getName(), toCardIo.getComponent().getClassName());
        CreditCard read = new CreditCard("4012888888881881", 7, 2030, "123", null, "IVAN PETROV");
        Shadows.shadowOf(home).receiveResult(toCardIo, CardIOActivity.RESULT_CARD_INFO,
                new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, read));
        idle();
        // The app fills the form by loading a javascript: URL, and the year field takes the last
        // two digits, so 2030 becomes "30".
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().contains("getElementById('ExpireYear').value='30'"));

        // After the bank's redirect, the app returns to the card list, which now expects 3 rows
        // instead of 2.
        submit(client, web, page, "4012888888881881");
        assertTrue(screen(home) instanceof MeansOfPaymentFragment);
        cards = awaitCards(home, 3);

        cardRow(cards, "4444").findViewById(R.id.rebind).performClick();
        waitUntil(() -> screen(home) instanceof PaymentCardDetailFragment);
        dialogWith(R.id.dtb_positive).findViewById(R.id.dtb_positive).performClick();
        WebView rebindWeb = screen(home).requireView().findViewById(R.id.webView);
        waitUntil(() -> Shadows.shadowOf(rebindWeb).getLastLoadedUrl() != null);
        submit(Shadows.shadowOf(rebindWeb).getWebViewClient(), rebindWeb, Shadows.shadowOf(rebindWeb).getLastLoadedUrl(),
                "5555555555554444");
        assertTrue(screen(home) instanceof MeansOfPaymentFragment);
        cards = awaitCards(home, 3);
        // Once the rebind succeeds, the old card's rebind button is hidden.
        assertEquals(View.GONE, cardRow(cards, "4444").findViewById(R.id.rebind).getVisibility());

        // The newly bound card's row is found by the last four digits of the scanned number.
        cardRow(cards, "1881").performClick();
        idle();
        assertTrue(screen(home) instanceof EditPaymentCardFragment);
        home.findViewById(R.id.vCardName).performClick();
        Dialog name = dialogWith(R.id.det_value);
        ((EditText) name.findViewById(R.id.det_value)).setText("Travel card");
        name.findViewById(R.id.det_positive).performClick();
        home.findViewById(R.id.vCardColor).performClick();
        Dialog colours = dialogWith(R.id.vColors);
        ((ViewGroup) colours.findViewById(R.id.vColors)).getChildAt(3).performClick();
        colours.findViewById(R.id.btnSave).performClick();
        home.findViewById(R.id.vIsMainContainer).performClick();
        // Back with unsaved edits asks whether to save; confirming it sends card/setCardProperty
        // before the list returns.
        home.onBackPressed();
        dialogWith(R.id.dtb_positive).findViewById(R.id.dtb_positive).performClick(); // save the changes
        waitUntil(() -> screen(home) instanceof MeansOfPaymentFragment);
        JsonObject saved = server.received("card/setCardProperty").get(0);
        assertEquals("Travel card", saved.get("cardName").getAsString());
        // Uppercasing makes the check ignore hex case, and endsWith allows any prefix such as '#'
        // or an alpha byte.
        assertTrue(saved.get("color").getAsString().toUpperCase().endsWith("43A047"));
        assertTrue(saved.get("isDefault").getAsBoolean());
        cards = awaitCards(home, 3);

        // From now on the row is matched by its new name, not by its digits.
        cardRow(cards, "Travel card").performClick();
        idle();
        home.findViewById(R.id.btnUnbind).performClick();
        dialogWith(R.id.dtb_positive).findViewById(R.id.dtb_positive).performClick();
        waitUntil(() -> screen(home) instanceof MeansOfPaymentFragment);
        cards = awaitCards(home, 2);
        // After unbinding, the list falls back to 2 rows, and the remaining card does not carry
        // the edited name.
        assertFalse(((TextView) cardRow(cards, "4444").findViewById(R.id.name)).getText().toString().contains("Travel"));
    }

    /** What the bank's page does when the user sends the form: it posts it and opens the address it is sent to. */
    private static void submit(WebViewClient client, WebView web, String page, String cardNumber) throws Exception {
        // The order id is read from the page's own query so that the posted form matches the order
        // the app opened.
        String orderId = Uri.parse(page).getQueryParameter("orderId");
        // The form goes to the page's path without its query plus "/submit", so origin +
        // "/bank/pay?orderId=…" posts to origin + "/bank/pay/submit".
        HttpURLConnection post = (HttpURLConnection) new URL(page.substring(0, page.indexOf('?')) + "/submit").openConnection();
        // Redirects are not followed, so the 302 response and its Location header can be read here
        // rather than fetched.
        post.setInstanceFollowRedirects(false);
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            // The body is form-encoded, so the space in the cardholder name is sent as '+'.
            out.write(("orderId=" + orderId + "&CardNumber=" + cardNumber + "&Cardholder=IVAN+PETROV&ExpireMonth=07"
                    + "&ExpireYear=30&CVC2=123").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, post.getResponseCode());
        String result = post.getHeaderField("Location");
        post.disconnect();
        // The client must return true for the result address, which means the app handles the
        // result itself instead of letting the WebView load it.
        assertTrue(client.shouldOverrideUrlLoading(web, result));
        idle();
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection get = (HttpURLConnection) new URL(url).openConnection();
        // getInputStream throws on an error status, so a missing page fails the test here;
        // otherwise the whole body is decoded as UTF-8.
        try (InputStream in = get.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            return buf.toString("UTF-8");
        }
    }
}
