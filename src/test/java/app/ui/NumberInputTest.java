/*
 * Attaches the fuel-amount and tank-size text watchers to real EditText views and checks how each
 * rewrites what setText puts in: thousands grouped with spaces, a comma turned into a dot, extra
 * fraction digits cut, an upper bound derived from the limit, and text that is no number refused.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import app.ui.input.FuelAmountTextWatcher;
import app.ui.input.TankSizeTextWatcher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The number-entry watchers: grouping, digit limits and the upper bound. */
@RunWith(RobolectricTestRunner.class)
public class NumberInputTest {

    private EditText field() {
        return new EditText(RuntimeEnvironment.getApplication());
    }

    @Test
    public void amountIsGroupedWithSpaces() {
        EditText amount = field();
        amount.addTextChangedListener(new FuelAmountTextWatcher(amount, 10.0));
        amount.setText("1234.5");
        assertEquals("1 234.5", amount.getText().toString());
        amount.setText("12,5");
        assertEquals("a comma keyboard's separator", "12.5", amount.getText().toString());
    }

    @Test
    public void amountAboveLimitTimes900IsCut() {
        EditText amount = field();
        amount.addTextChangedListener(new FuelAmountTextWatcher(amount, 1.0));
        // With a limit of 1.0 the bound is 1.0 × 900 = 900, so 1000 is replaced by 900.0.
        amount.setText("1000");
        assertEquals("900.0", amount.getText().toString());
    }

    @Test
    public void extraFractionDigitsAreDropped() {
        EditText tank = field();
        tank.addTextChangedListener(new TankSizeTextWatcher(tank));
        tank.setText("55.75");
        assertEquals("55.7", tank.getText().toString());
    }

    @Test
    public void textThatIsNoNumberIsRefused() {
        EditText tank = field();
        tank.setText("40");
        // The watcher is added after the first setText, so 40 is the accepted value that the
        // invalid text falls back to.
        tank.addTextChangedListener(new TankSizeTextWatcher(tank));
        tank.setText("40a");
        assertEquals("40", tank.getText().toString());
    }
}
