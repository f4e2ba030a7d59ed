/*
 * Drives the card-binding WebView page by page: it fades the fragment's loading overlay in when a
 * page starts and out when it finishes or fails, and pushes a toolbar title through the page's
 * JavaScript bridge after each load. A matching navigation URL, certain main-frame errors and an
 * SSL error on the result page all end the flow the same way: ADD_CART_COMPLETE is tracked and the
 * stack pops past the fragment. Other SSL errors open a dialog.
 */
package webview.bindcard

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import app.ui.activity.BaseActivity
import app.ui.dialog.TlsCheckResult
import by.st.dp.beans.Event
import by.st.drivepay.R
import webview.bindcard.PaymentCardDetailFragment.Companion.handleSuccessUrl
import webview.bindcard.PaymentCardDetailFragment.Companion.hideLoading
import webview.bindcard.PaymentCardDetailFragment.Companion.showSslErrorDialog

class BindCardWebViewClient constructor(
    private val webView: WebView,
    private val fragment: PaymentCardDetailFragment
) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        fragment.run {
            requireView().findViewById<TextView>(R.id.webViewLoadingText)!!.text =
                getString(R.string.dialog_loading)
            val view = requireView().findViewById<FrameLayout>(R.id.webViewLoading)!!
            if (view != null) {
                view.setVisibility(View.VISIBLE)
                // setListener(null) drops any HideOnAnimationEndListener left by an earlier
                // fade-out, which would otherwise hide the overlay when this fade-in ends.
                view?.animate()?.alpha(1f)?.setDuration(resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
                    ?.setListener(null)
            }
        }
    }

    override fun onPageFinished(webView: WebView?, url: String?) {
        super.onPageFinished(webView, url)

        webView?.let {
            // Calls the bridge registered as ST__ToolbarTitle with a title chosen inside the page:
            // a fixed name for origins matching the two payment hosts, otherwise document.title.
            val script = StringBuilder("window.ST__ToolbarTitle.changeToolbarTitle(")
                .append(
                    """
(function () {
    if (/https:\/\/.*\.webpay.by/.test(location.origin)) {
        return "Webpay";
    } else if (/https:\/\/.*\.paysec.by/.test(location.origin)) {
        return "Assist";
    } else {
        return document.title
    }
})()""".trimIndent()
                ).append(")").toString()
            // evaluateJavascript exists from KitKat on; older WebViews run the same script through
            // a javascript: URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                it.evaluateJavascript(script, null)
            } else {
                it.loadUrl("javascript:$script")
            }
        }

        fragment.hideLoading()
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        // Only main-frame failures are handled; subresource errors fall through. The check reads
        // the client's own webView field, not the view argument, and a failure while on the pay
        // prefix counts as the end of the flow.
        if (
            request != null && request.isForMainFrame &&
            webView.url!!.startsWith("https://test.paysec.by/pay/")
        ) {
            (fragment.activity as BaseActivity<*, *>).trackEvent(Event.ADD_CART_COMPLETE)
            fragment.activityHelper.backBefore(PaymentCardDetailFragment.TAG)
        } else if (request != null && request.isForMainFrame) {
            // Any other main-frame failure only hides the overlay and logs the code and
            // description; the page stays.
            fragment.hideLoading()
            fragment.logger.logError("onReceivedError on binding payment card: errorCode = ${error?.errorCode}, description = ${error?.description}")
        }
    }

    override fun onReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler?,
        error: SslError?
    ) {
        // The base implementation cancels the request, so the page never proceeds past the SSL
        // error.
        super.onReceivedSslError(view, handler, error)
        fragment.run {
            hideLoading()
            if (
                webView.url!!.startsWith("https://pay193.paysec.by/pay/result")
            ) {
                (activity as BaseActivity<*, *>).trackEvent(Event.ADD_CART_COMPLETE)
                activityHelper.backBefore(PaymentCardDetailFragment.TAG)
            } else {
                // SSL_UNTRUSTED maps to UNTRUSTED; every other code, or a null error, maps to
                // INVALID.
                when (error?.primaryError) {
                    SslError.SSL_UNTRUSTED -> {
                        showSslErrorDialog(
                            TlsCheckResult.UNTRUSTED,
                            currentUrl
                        )
                    }
                    else -> {
                        showSslErrorDialog(
                            TlsCheckResult.INVALID,
                            currentUrl
                        )
                    }
                }

            }
        }
    }

    /**
     * Both overloads return handleSuccessUrl's answer: true stops the WebView loading the URL,
     * false lets it load. A null URL becomes an empty string first.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?) =
            fragment.handleSuccessUrl(url ?: "")

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?) =
            fragment.handleSuccessUrl(request?.url?.toString() ?: "")
}
