/*
 * Both branches read the presenter from the fragment and the check number from the receipt at
 * click time. A null check number becomes an empty string before it is passed on.
 */
package unnamed;

import android.view.View;

import by.st.dp.beans.receipt.GoodReceipt;

import app.meldelix.order.MeldelixOrderContract;
import app.meldelix.order.CafeCalculationFragment;

/**
 * Click listener for a receipt row. Branch 0 checks the meldelix order and branch 1 cancels it.
 * Other branch values throw NullPointerException on click.
 */
public final class ReceiptCheckNoClickListener implements View.OnClickListener {
    // Selects which of the grouped actions runs.
    public final int branch;
    public final Object fragment;
    public final Object receipt;

    @Override
    public final void onClick(View view) {
        String str = "";
        if (this.branch == 0) {
            CafeCalculationFragment host = (CafeCalculationFragment) this.fragment;
            String tag = CafeCalculationFragment.TAG;
            MeldelixOrderContract meldelixOrderContract = (MeldelixOrderContract) host.getPresenter();
            // Reading the number on each click means a check number set after the listener was
            // built is still used.
            String checkNo = ((GoodReceipt) this.receipt).getCheckNo();
            if (checkNo != null) {
                str = checkNo;
            }
            meldelixOrderContract.checkMeldelixOrder2(str);
        } else {
            if (this.branch != 1) {
                throw null;
            }
            CafeCalculationFragment host = (CafeCalculationFragment) this.fragment;
            String tag = CafeCalculationFragment.TAG;
            MeldelixOrderContract meldelixOrderContract = (MeldelixOrderContract) host.getPresenter();
            String checkNo = ((GoodReceipt) this.receipt).getCheckNo();
            if (checkNo != null) {
                str = checkNo;
            }
            meldelixOrderContract.cancelOrder2(str);
        }
    }

    /**
     * The fragment must come before the receipt. Passing them the other way makes a cast fail with
     * a ClassCastException on click.
     */
    public ReceiptCheckNoClickListener(int i, Object obj, Object obj2) {
        this.branch = i;
        this.fragment = obj;
        this.receipt = obj2;
    }
}
