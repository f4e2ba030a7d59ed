/*
 * Click listener for a receipt on the coffee calculation screen. Both branches get the fragment's
 * presenter and the receipt's check number. Branch 0 then forces the payment with the alias token
 * of the fragment's current means of payment, and branch 1 cancels the payment. A null check
 * number is sent as an empty string, so the presenter never receives null from here.
 */
package unnamed;

import android.view.View;

import by.st.dp.beans.card.MeanOfPayment;
import by.st.dp.beans.receipt.GoodReceipt;

import coffee.calculation.CoffeeCalculationContract;
import coffee.calculation.CoffeeCalculationFragment;

public final class PaymentReceiptClickListener implements View.OnClickListener {
    // Selects which of the grouped actions runs.
    public final int branch;
    public final Object fragment;
    public final Object receipt;

    @Override
    public final void onClick(View view) {
        String str = "";
        if (this.branch == 0) {
            CoffeeCalculationFragment host = (CoffeeCalculationFragment) this.fragment;
            String tag = CoffeeCalculationFragment.Companion.getTAG();
            CoffeeCalculationContract coffeeCalculationContract = (CoffeeCalculationContract) host.getPresenter();
            // The check number is read on each click, not when the listener is built.
            String checkNo = ((GoodReceipt) this.receipt).getCheckNo();
            if (checkNo != null) {
                str = checkNo;
            }
            // The means of payment is read at click time, so the token is the one selected when
            // the button is pressed, not when the listener was created.
            coffeeCalculationContract.forcePayment(str, ((MeanOfPayment) ((CoffeeCalculationFragment) this.fragment).getMeanOfPayment()).getAliasToken());
        } else {
            // Only 0 and 1 are valid, and any other value ends in a NullPointerException.
            if (this.branch != 1) {
                throw null;
            }
            CoffeeCalculationFragment host = (CoffeeCalculationFragment) this.fragment;
            String tag = CoffeeCalculationFragment.Companion.getTAG();
            CoffeeCalculationContract coffeeCalculationContract = (CoffeeCalculationContract) host.getPresenter();
            String checkNo = ((GoodReceipt) this.receipt).getCheckNo();
            if (checkNo != null) {
                str = checkNo;
            }
            // Cancelling needs only the check number, with no payment token.
            coffeeCalculationContract.cancelPayment(str);
        }
    }

    public PaymentReceiptClickListener(int i, Object obj, Object obj2) {
        this.branch = i;
        this.fragment = obj;
        this.receipt = obj2;
    }
}
