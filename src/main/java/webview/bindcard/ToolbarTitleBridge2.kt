/*
 * Receives a title from the WebView's JavaScript and shows it in the host activity's toolbarTitle
 * view.
 */
package webview.bindcard

import android.webkit.JavascriptInterface
import android.widget.TextView
import by.st.dp.activities.home.HomeActivity
import by.st.dp.activities.payment.PaymentActivity
import by.st.drivepay.R

class ToolbarTitleBridge2(private val fragment: PaymentCardDetailFragment) {

    @JavascriptInterface
    fun changeToolbarTitle(title: String) {
        // Bridge calls arrive off the UI thread, so the update is posted there; other activity
        // types are left unchanged.
        fragment.baseActivity.runOnUiThread {
            (fragment.baseActivity as? HomeActivity)?.run {
                this.findViewById<TextView>(R.id.toolbarTitle)!!.text = title
            }
            (fragment.baseActivity as? PaymentActivity)?.run {
                this.findViewById<TextView>(R.id.toolbarTitle)!!.text = title
            }
        }
    }
}
