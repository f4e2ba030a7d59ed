/*
 * Lets page JavaScript set the toolbar title by posting to the UI thread and writing into the
 * toolbarTitle view of a Home or Payment activity. Other activities are left unchanged.
 */
package webview.bindcard

import android.webkit.JavascriptInterface
import android.widget.TextView
import by.st.dp.activities.home.HomeActivity
import by.st.dp.activities.payment.PaymentActivity
import by.st.drivepay.R

class ToolbarTitleBridge(private val fragment: BindCardFragment)
{
    @JavascriptInterface
    fun changeToolbarTitle(title: String)
    {
        fragment.baseActivity.runOnUiThread {
            (fragment.baseActivity as? HomeActivity)?.apply {
                // The !! throws if the activity has no toolbarTitle view.
                findViewById<TextView>(R.id.toolbarTitle)!!.text = title
            }
            (fragment.baseActivity as? PaymentActivity)?.apply {
                findViewById<TextView>(R.id.toolbarTitle)!!.text = title
            }
        }
    }
}
