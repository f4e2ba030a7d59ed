/*
 * Forwards any click on the attached view to the payment activity's back-press handling.
 */
package app.payment.activity

import android.view.View
import by.st.dp.activities.payment.PaymentActivity

class BackClickListener(
    private val paymentActivity: PaymentActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        paymentActivity.onBackPressed()
    }
}
