/*
 * Covers buying coffee from a station's dispenser. openCoffeeList goes from the home screen to
 * Station 101's sheet and its coffee button, and each test then adds items with the rows' plus
 * buttons and pays. The first test checks the total, the card alias sent with
 * gasstation/basketPayment, one barcode page per distinct item and the cheque's line arithmetic.
 * The second test covers a basket holding an unavailable item: paying for it alone fails,
 * cancelling sends cancelBasket, and forcing the payment charges only the espresso. The row, text
 * and last helpers come from CafeTest, and the requests are read back from the test server.
 */
package jobs;

import static jobs.CafeTest.last;
import static jobs.CafeTest.openStation;
import static jobs.CafeTest.row;
import static jobs.CafeTest.text;
import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import app.cheque.coffee.CoffeeChequeFragment;
import app.dispenser.StationFragment;
import app.receipt.coffee.CoffeeReceiptFragment;
import app.receipt.failure.PaymentFailFragment;
import by.st.drivepay.R;
import coffee.calculation.CoffeeCalculationFragment;
import coffee.list.CoffeeListFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Coffee from a station's dispenser, and a basket holding an unavailable item. */
@RunWith(RobolectricTestRunner.class)
public class CoffeeTest extends AppRun {

    @Test
    public void coffeeFromTheStationSheet() throws Exception {
        FragmentActivity home = openCoffeeList();
        // Two of row 1 and one of row 2 make 6.20. The cheque shows row 1 as 1.8 × 2 = 3.60, so
        // the single row-2 item costs 2.60.
        row(home, 1).findViewById(R.id.ibPlus).performClick();
        row(home, 1).findViewById(R.id.ibPlus).performClick();
        row(home, 2).findViewById(R.id.ibPlus).performClick();
        // The buy button's label is the string resource formatted with the basket total.
        assertEquals(home.getString(R.string.goods_coffee_calculation_btn_payment, "6.20"), text(home, R.id.btnBuy));
        home.findViewById(R.id.btnBuy).performClick();
        waitUntil(() -> screen(home) instanceof CoffeeReceiptFragment);
        // last picks the most recent basketPayment request; its aliasToken names the card that was
        // charged.
        assertEquals("card-1", last(server.received("gasstation/basketPayment")).get("aliasToken").getAsString());
        assertEquals(home.getString(R.string.payment_result_success_with_value, "6.20 BYN"), text(home, R.id.tvStatus));

        // one barcode per item, drawn by zxing once the page is laid out
        ViewPager pager = home.findViewById(R.id.vpBarcode);
        // Three units of two distinct goods give two barcode pages, not three.
        assertEquals(2, pager.getAdapter().getCount());
        ImageView barcode = pager.getChildAt(0).findViewById(R.id.ivBarcode);
        // The bitmap is set only after the page is laid out, so the test waits for it rather than
        // reading it at once.
        waitUntil(() -> barcode.getDrawable() instanceof BitmapDrawable);
        assertEquals("Espresso", text(pager.getChildAt(0), R.id.tvGoodName));

        home.findViewById(R.id.btnShowCheque).performClick();
        waitUntil(() -> screen(home) instanceof CoffeeChequeFragment);
        assertEquals("6.20 BYN", text(home, R.id.tvTotal));
        // Row 0 of the cheque is the espresso line; its count times the unit price gives the line
        // total.
        View line = row(home, 0); // two espressos: unit price × count = line total
        assertEquals("1.8 × 2", text(line, R.id.tvAmountCalculating));
        assertEquals("3.60 BYN", text(line, R.id.tvTotalAmount));
        assertEquals("Station 101", text(home, R.id.tvStationNumber));
        // The card appears in the masked form the server returned.
        assertEquals("411111xxxxxx1111", text(home, R.id.tvPaymentCard));
    }

    @Test
    public void basketWithAnUnavailableItem() throws Exception {
        FragmentActivity home = openCoffeeList();
        // hot chocolate alone: nothing to pay, the fail screen's Close returns to the coffee list
        row(home, 4).findViewById(R.id.ibPlus).performClick();
        home.findViewById(R.id.btnBuy).performClick();
        waitUntil(() -> screen(home) instanceof CoffeeCalculationFragment);
        assertEquals("Not available now: Hot chocolate.", text(home, R.id.tvErrorDescription));
        // Paying when nothing in the basket is available leads to the failure screen instead of a
        // receipt.
        home.findViewById(R.id.btnMakePayment).performClick();
        waitUntil(() -> screen(home) instanceof PaymentFailFragment);
        assertEquals("None of the chosen goods is available now. Choose others.", text(home, R.id.tvErrorDescription));
        home.findViewById(R.id.btnClose).performClick();
        idle();
        // The exact class is compared, not instanceof, so a subclass of the list screen would fail
        // the test.
        assertEquals(CoffeeListFragment.class, screen(home).getClass());

        // with an espresso: Cancel cancels the basket, Pay pays for the espresso alone
        row(home, 1).findViewById(R.id.ibPlus).performClick();
        home.findViewById(R.id.btnBuy).performClick();
        waitUntil(() -> screen(home) instanceof CoffeeCalculationFragment);
        // Cancelling sends exactly one cancelBasket request and returns to the list; the espresso
        // stays chosen for the next Buy.
        home.findViewById(R.id.btnCancelPayment).performClick();
        waitUntil(() -> screen(home) instanceof CoffeeListFragment);
        assertEquals(1, server.received("gasstation/cancelBasket").size());
        home.findViewById(R.id.btnBuy).performClick();
        waitUntil(() -> screen(home) instanceof CoffeeCalculationFragment);
        // This payment goes through forceBasketPayment rather than basketPayment, and it charges
        // 1.80 with a single barcode page.
        home.findViewById(R.id.btnMakePayment).performClick();
        waitUntil(() -> screen(home) instanceof CoffeeReceiptFragment);
        assertEquals("card-1", last(server.received("gasstation/forceBasketPayment")).get("aliasToken").getAsString());
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vpBarcode)).getAdapter().getCount());
        assertEquals(home.getString(R.string.payment_result_success_with_value, "1.80 BYN"), text(home, R.id.tvStatus));
    }

    /** Home → Stations → list → Station 101 → the sheet's coffee button. */
    private FragmentActivity openCoffeeList() throws Exception {
        FragmentActivity home = home();
        openStation(home, "Station 101");
        // The station sheet is a dialog fragment found under StationFragment.className as its tag.
        DialogFragment sheet = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(StationFragment.className);
        View coffee = sheet.requireView().findViewById(R.id.btnCoffee);
        // The coffee button must be visible and carry its label before it is tapped.
        assertEquals(View.VISIBLE, coffee.getVisibility());
        assertEquals(home.getString(R.string.dispenser_coffee_btn), text(coffee));
        coffee.performClick();
        waitUntil(() -> screen(home) instanceof CoffeeListFragment);
        return home;
    }
}
