/*
 * Click listener that hands every click on its view to SelectMeanOfPaymentActivity's back-press
 * handling.
 */
package app.payment.select

import android.view.View
import by.st.dp.activities.select.card.SelectMeanOfPaymentActivity

class SelectMeanOfPaymentBackListener(
    private val activity: SelectMeanOfPaymentActivity
): View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
