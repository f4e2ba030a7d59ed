/*
 * Hosts a card-binding web page in a WebView and leaves the screen once the flow reaches a result
 * address. onViewReady reads the BindCardResponse argument and registers two JavaScript bridges,
 * and onFragmentCreate then configures the WebView and loads authParam. After each page finishes,
 * the WebViewClient runs scripts that set the toolbar title and report whether a complete card
 * form is present. A true report puts a scan button on the toolbar, and onActivityResult writes
 * the scanned card back into the form fields. Page starts, finishes and errors share one loading
 * overlay, and TLS failures show an error dialog.
 */
package webview.bindcard

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.analytics.DeviceAnalytics
import app.base.fragment.BaseFragment
import app.toolbar.item.ToolbarButton
import app.ui.dialog.SslErrorDialog
import app.ui.dialog.TlsCheckResult
import app.util.PermissionState
import app.util.checkCameraPermission
import app.util.requestCameraPermission
import app.ui.activity.BaseActivity
import by.st.dp.activities.home.HomeActivity
import by.st.dp.activities.payment.PaymentActivity
import by.st.dp.beans.Event
import by.st.dp.beans.card.BindCardResponse
import by.st.drivepay.R
import io.card.payment.CardIOActivity
import io.card.payment.CreditCard

class BindCardFragment : BaseFragment()
{
    companion object
    {
        // TAG is also the marker passed to activityHelper.backBefore on every exit path in this
        // fragment.
        val TAG: String = BindCardFragment::class.java.canonicalName

        // Sets the loaded text, then fades the overlay out over the platform's short animation
        // time. It is called when a page finishes, on a main-frame error and before an SSL error
        // dialog. Views are looked up through fragment.view, so nothing happens once the view is
        // gone.
        private fun hideLoadingOverlay(fragment: BindCardFragment)
        {
            fragment.view?.findViewById<TextView>(R.id.webViewLoadingText)?.text = fragment.getString(R.string.dialog_loaded)
            fragment.view?.findViewById<FrameLayout>(R.id.webViewLoading)?.apply {
                animate()
                    .alpha(0f)
                    .setDuration(fragment.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
                    .setListener(object : AnimatorListenerAdapter()
                    {
                        override fun onAnimationEnd(animation: Animator)
                        {
                            // A transparent but VISIBLE view still receives touches, and INVISIBLE
                            // stops that. The listener stays on the view's animator afterwards,
                            // which is why onPageStarted clears it.
                            visibility = View.INVISIBLE
                        }
                    })
            }
        }

        // Leaves the screen once the binding flow reaches the server's result page
        private fun handleResultUrl(fragment: BindCardFragment, url: String): Boolean
        {
            // Returns true only for URLs under app.api.bindResultUrl(). shouldOverrideUrlLoading
            // passes this on so the WebView does not load the result page itself, while
            // onPageFinished ignores the return value.
            if (url.startsWith(app.api.bindResultUrl()))
            {
                (fragment.activity as BaseActivity<*, *>).trackEvent(Event.ADD_CART_COMPLETE)

                fragment.activityHelper.backBefore(TAG)

                return true
            }
            return false
        }

        // Shows the TLS error dialog with the result kind and authParam as debug text. Its
        // callback leaves the screen the same way a completed binding does.
        private fun showBindError(fragment: BindCardFragment, result: TlsCheckResult, debugInfo: String)
        {
            SslErrorDialog(
                fragment.requireContext(),
                result,
                debugInfo,
                { fragment.activityHelper.backBefore(TAG) }
            ).dialog.show()
        }
    }

    /**
     * Assigned from the "BIND_CARD_INFO_EXTRA" argument in onViewReady. Being lateinit, any read
     * before that throws.
     */
    lateinit var bindCardResponse: BindCardResponse

    /**
     * Every read of this property leaves the screen through backBefore and reports false.
     */
    override val isReady: Boolean get()
    {
        activityHelper.backBefore(TAG)

        return false
    }

    /**
     * Handles the scanner started with request code 4291 by startCardScan. resultCode is not
     * checked, only whether the scan extra is present.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        if (requestCode == 4291 && data?.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT) == true)
        {
            val scanResult = data.getParcelableExtra<CreditCard>(CardIOActivity.EXTRA_SCAN_RESULT)!!

            val cardNumber = scanResult
                .cardNumber

            // Escaped so the name can be embedded in a single-quoted JavaScript string
            val cardholder = scanResult
                .cardholderName
                .orEmpty()
                .replace("\\", "\\\\")
                .replace("'", "\\'")

            val cvv = scanResult
                .cvv
                .orEmpty()

            // A month of 0 means the scanner returned none, so an empty string is sent; otherwise
            // the month is padded to two digits, so 3 becomes "03".
            val expiryMonth = if (scanResult.expiryMonth == 0)
            {
                ""
            }
            else
            {
                scanResult
                    .expiryMonth
                    .toString()
                    .padStart(2, '0')
            }

            // Only the last two digits are sent: a four-digit year ending in 07 gives 7, which is
            // padded to "07". A year of 0 becomes "" like the month.
            val expiryYear = if (scanResult.expiryYear == 0)
            {
                ""
            }
            else
            {
                (scanResult.expiryYear % 100)
                    .toString()
                    .padStart(2, '0')
            }

            // Each field is set by its own javascript: load. These element ids must match the
            // two card forms that the scanner check in onPageFinished looks for.
            requireView().findViewById<WebView>(R.id.webView)!!
                .loadUrl(
                    "javascript: ( function() {" +
                            "if (document.getElementById('CardNumber')) document.getElementById('CardNumber').value='${cardNumber}';" +
                            " else document.getElementById('cc_pan').value='${cardNumber}';" +
                            "}) ();"
                )

            requireView().findViewById<WebView>(R.id.webView)!!
                .loadUrl(
                    "javascript: ( function() {" +
                            "if (document.getElementById('Cardholder')) document.getElementById('Cardholder').value='${cardholder}';" +
                            " else document.getElementById('cc_name').value='${cardholder}';" +
                            "}) ();"
                )

            requireView().findViewById<WebView>(R.id.webView)!!
                .loadUrl(
                    "javascript: ( function() {" +
                            "if (document.getElementById('CVC2')) document.getElementById('CVC2').value='${cvv}';" +
                            " else document.getElementById('cc_cvv').value='${cvv}';" +
                            "}) ();"
                )

            requireView().findViewById<WebView>(R.id.webView)!!
                .loadUrl(
                    "javascript: ( function() {" +
                            "if (document.getElementById('ExpireMonth')) document.getElementById('ExpireMonth').value='${expiryMonth}';" +
                            " else document.getElementById('cc_month').value='${expiryMonth}';" +
                            "}) ();"
                )

            // Month and year are the two-digit strings built above, so an unscanned value sets its
            // field to empty.
            requireView().findViewById<WebView>(R.id.webView)!!
                .loadUrl(
                    "javascript: ( function() {" +
                            "if (document.getElementById('ExpireYear')) document.getElementById('ExpireYear').value='${expiryYear}';" +
                            " else document.getElementById('cc_year').value='${expiryYear}';" +
                            "}) ();"
                )
        }

        // super runs for every request code, including the scan result handled above.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun getLayoutId() = R.layout.fragment_web_bind_payment_card

    /**
     * Only authType "URL" or a null or empty authType sets up the WebView and loads authParam. Any
     * other authType leaves the WebView unconfigured and blank.
     */
    override fun onFragmentCreate(savedInstanceState: Bundle?)
    {
        when
        {
            (bindCardResponse.authType == "URL") ->
            {
                // setupWebView runs before loadUrl so that the client and the JavaScript setting
                // apply to the first page.
                setupWebView()
                requireView().findViewById<WebView>(R.id.webView)!!
                    .loadUrl(bindCardResponse.authParam)
            }
            (bindCardResponse.authType.isNullOrEmpty()) ->
            {
                setupWebView()
                requireView().findViewById<WebView>(R.id.webView)!!
                    .loadUrl(bindCardResponse.authParam)
            }
        }
    }

    override fun onViewReady(savedInstanceState: Bundle?)
    {
        // The !! fails when the argument is missing. The field has to be set here before
        // onFragmentCreate reads it.
        bindCardResponse = arguments?.getParcelable<BindCardResponse>("BIND_CARD_INFO_EXTRA")!!

        (baseActivity as? HomeActivity)?.showToolbarWithActions(R.string.payment_card_bind_toolbar)
        (baseActivity as? PaymentActivity)?.showToolbar(R.string.payment_card_bind_toolbar)

        // Injected objects reach JavaScript only from the next page load, so both bridges must be
        // added before onFragmentCreate loads authParam.
        requireView().findViewById<WebView>(R.id.webView)!!
            .addJavascriptInterface(
                ToolbarTitleBridge(this),
                "ST__ToolbarTitle"
            )

        // Built once and handed to CardScannerBridge, which adds or removes this same button as
        // pages report whether a usable card form is present.
        val actionScanInitial =
            ToolbarButton(
                iconRes = R.drawable.ic_card_scan,
                callback = { startCardScan() }
            )

        requireView().findViewById<WebView>(R.id.webView)!!
            .addJavascriptInterface(
                CardScannerBridge(this, actionScanInitial),
                "ST__CardScanner"
            )
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView()
    {
        with(requireView().findViewById<WebView>(R.id.webView)!!)
        {
            // JavaScript is needed for the title and scanner scripts and for the javascript: URLs
            // that fill the form.
            settings.javaScriptEnabled = true
            settings.allowFileAccess = false

            webViewClient = object : WebViewClient()
            {
                // Runs for every finished page: first the result check, then the two bridge
                // scripts, then the overlay fade.
                override fun onPageFinished(view: WebView?, url: String?)
                {
                    super.onPageFinished(view, url)

                    if (url != null)
                    {
                        handleResultUrl(this@BindCardFragment, url)
                    }

                    // Two payment hosts get fixed labels by matching location.origin; any other
                    // page passes document.title to ToolbarTitleBridge.
                    view?.also { webView ->
                        val jsCode = "window.ST__ToolbarTitle.changeToolbarTitle(" +
                            """(function () {
    if (/https:\/\/.*\.webpay.by/.test(location.origin)) {
        return "Webpay";
    } else if (/https:\/\/.*\.paysec.by/.test(location.origin)) {
        return "Assist";
    } else {
        return document.title
    }
})()""" +
                            ")"

                        // evaluateJavascript exists from KITKAT on; older versions run the same
                        // code as a javascript: URL.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        {
                            webView.evaluateJavascript(jsCode, null)
                        }
                        else
                        {
                            webView.loadUrl("javascript:$jsCode")
                        }
                    }

                    // Passes true only when all five fields of one form variant exist and none is
                    // disabled. For example, four cc_ fields plus a disabled cc_cvv give false
                    // unless the other set of ids is complete.
                    view?.also { webView ->
                        val jsCode = "window.ST__CardScanner.showCardScanner(" +
                            """(!!document.querySelector('#cc_pan:not([disabled])') && !!document.querySelector('#cc_name:not([disabled])') && !!document.querySelector('#cc_month:not([disabled])') && !!document.querySelector('#cc_year:not([disabled])') && !!document.querySelector('#cc_cvv:not([disabled])'))||(!!document.querySelector('#CardNumber:not([disabled])') &&!!document.querySelector('#Cardholder:not([disabled])') && !!document.querySelector('#CVC2:not([disabled])') && !!document.querySelector('#ExpireMonth:not([disabled])') && !!document.querySelector('#ExpireYear:not([disabled])'))""" +
                            ")"

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        {
                            webView.evaluateJavascript(jsCode, null)
                        }
                        else
                        {
                            webView.loadUrl("javascript:$jsCode")
                        }
                    }

                    hideLoadingOverlay(this@BindCardFragment)
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?)
                {
                    super.onPageStarted(view, url, favicon)

                    // Shows the overlay again for every new page, including redirects inside the
                    // flow.
                    this@BindCardFragment.view?.findViewById<TextView>(R.id.webViewLoadingText)?.text = getString(R.string.dialog_loading)
                    this@BindCardFragment.view?.findViewById<FrameLayout>(R.id.webViewLoading)?.apply {
                        visibility = View.VISIBLE
                        // setListener(null) drops the hide listener left by hideLoadingOverlay,
                        // which would otherwise set INVISIBLE when this fade-in ends.
                        animate()
                            .alpha(1f)
                            .setDuration(this@BindCardFragment.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
                            .setListener(null)
                    }
                }

                @TargetApi(Build.VERSION_CODES.M)
                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?)
                {
                    super.onReceivedError(view, request, error)

                    // Only main-frame failures hide the overlay and get logged. Failed
                    // subresources leave the page as it is.
                    if (request?.isForMainFrame == true)
                    {
                        hideLoadingOverlay(this@BindCardFragment)
                        logger.logError("onReceivedError on binding payment card: errorCode = ${error?.errorCode}, description = ${error?.description}"
                        )
                    }
                }

                override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?)
                {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                }

                override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?)
                {
                    // The default WebViewClient handling cancels the request, so nothing loads
                    // past the certificate error.
                    super.onReceivedSslError(view, handler, error)
                    // Uses the WebView's current URL rather than the failing resource's, and the
                    // !! assumes a URL is set.
                    val url = this@with.url!!

                    // An SSL error while on this fixed result address counts as a completed
                    // binding, with the same event and exit as handleResultUrl.
                    if (url.startsWith("https://pay193.paysec.by/pay/result"))
                    {
                        (activity as BaseActivity<*, *>).trackEvent(Event.ADD_CART_COMPLETE)

                        activityHelper.backBefore(TAG)
                    }
                    else
                    {
                        hideLoadingOverlay(this@BindCardFragment)

                        // Only SSL_UNTRUSTED maps to UNTRUSTED; every other error kind, and a null
                        // error, shows INVALID.
                        when (error?.primaryError)
                        {
                            SslError.SSL_UNTRUSTED ->
                            {
                                showBindError(
                                    fragment = this@BindCardFragment,
                                    result = TlsCheckResult.UNTRUSTED,
                                    debugInfo = bindCardResponse.authParam
                                )
                            }
                            else ->
                            {
                                showBindError(
                                    fragment = this@BindCardFragment,
                                    result = TlsCheckResult.INVALID,
                                    debugInfo = bindCardResponse.authParam
                                )
                            }
                        }
                    }
                }

                // Returning true for the result URL cancels that navigation after the screen has
                // been left; any other URL loads normally.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean
                {
                    return handleResultUrl(this@BindCardFragment, url.orEmpty())
                }

                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean
                {
                    // Same check as the String overload, with the URL taken from the request
                    // object.
                    return handleResultUrl(this@BindCardFragment, request?.url?.toString().orEmpty())
                }
            }
        }
    }

    /**
     * The choice depends on camera permission. The two Xiaomi-specific states only show a toast,
     * and DENIED asks for permission, with onRequestPermissionsResult retrying after a grant.
     * GRANTED starts the card.io scanner.
     */
    private fun startCardScan()
    {
        when (checkCameraPermission(this))
        {
            PermissionState.GRANTED_BUT_BLOCKED_IN_XIAOMI,
            PermissionState.DENIED_AND_BLOCKED_IN_XIAOMI ->
            {
                baseActivity.showToast2(R.string.scan_payment_card_camera_xiaomi_permission_cancelled)
            }

            PermissionState.GRANTED ->
            {
                Intent(requireActivity(), CardIOActivity::class.java)
                    .apply {
                        putExtra(CardIOActivity.EXTRA_GUIDE_COLOR, ContextCompat.getColor(requireContext(), R.color.colorAccent))

                        putExtra(CardIOActivity.EXTRA_KEEP_APPLICATION_THEME, true)
                        // The confirmation screen and manual entry are turned off, so the scanner
                        // returns straight after a scan.
                        putExtra(CardIOActivity.EXTRA_SUPPRESS_CONFIRMATION, true)

                        putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true)
                        putExtra(CardIOActivity.EXTRA_SCAN_EXPIRY, true)

                        putExtra(CardIOActivity.EXTRA_NO_CAMERA, false)

                        // Expiry, CVV and cardholder name are required so that onActivityResult
                        // has a value for each form field it writes.
                        putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true)
                        putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true)
                        putExtra(CardIOActivity.EXTRA_REQUIRE_CARDHOLDER_NAME, true)

                        putExtra(CardIOActivity.EXTRA_USE_CARDIO_LOGO, true)
                        putExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true)

                        putExtra("io.card.payment.intentSenderIsPayPal", false)

                        // 4291 is the request code that onActivityResult matches.
                        startActivityForResult(this, 4291)
                    }
            }

            PermissionState.DENIED ->
            {
                requestCameraPermission(this)
            }
        }
    }

    /**
     * Only request code 1003 is handled here, and super is not called. A grant re-enters
     * startCardScan, which now launches the scanner; an empty or denied result shows a toast.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
    {
        if (requestCode == 1003)
        {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                startCardScan()
            }
            else
            {
                baseActivity.showToast2(R.string.scan_payment_card_camera_permission_cancelled)
            }
        }
    }

    /**
     * Used only for logging main-frame errors; lazy defers touching DeviceAnalytics until the
     * first such error.
     */
    private val logger by lazy { DeviceAnalytics }
}
