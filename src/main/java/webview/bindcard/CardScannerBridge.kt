/*
 * Lets page JavaScript show or hide the card scan button. showCardScanner, called by the
 * onPageFinished script, sets the single scanAction on a Home or Payment activity, or calls
 * setToolbarActions with no buttons.
 */
package webview.bindcard

import android.webkit.JavascriptInterface
import app.toolbar.item.ToolbarButton
import by.st.dp.activities.home.HomeActivity
import by.st.dp.activities.payment.PaymentActivity

class CardScannerBridge(
    private val fragment: BindCardFragment,
    private val scanAction: ToolbarButton
)
{
    @JavascriptInterface
    fun showCardScanner(visible: Boolean)
    {
        // JavascriptInterface calls arrive off the main thread, so toolbar changes are posted to
        // it.
        fragment.baseActivity.runOnUiThread {
            if (visible)
            {
                (fragment.baseActivity as? HomeActivity)?.setToolbarActions(scanAction)
                (fragment.baseActivity as? PaymentActivity)?.setToolbarActions(scanAction)
            }
            else
            {
                (fragment.baseActivity as? HomeActivity)?.setToolbarActions()
                (fragment.baseActivity as? PaymentActivity)?.setToolbarActions()
            }
        }
    }
}
