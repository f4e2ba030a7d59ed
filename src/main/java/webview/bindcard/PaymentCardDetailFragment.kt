/*
 * Runs the card re-bind flow: a pre-rebind request returns an operation id and amount, a
 * non-cancelable dialog asks the user to confirm that amount, and on confirmation a bind request
 * returns the auth URL the WebView loads. A failed request or Cancel leads back past this fragment
 * via backBefore(TAG). The companion extensions are shared with BindCardWebViewClient. Requests
 * run on the io scheduler, report on the main thread and are disposed in onDestroy.
 */
package webview.bindcard

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import app.analytics.CardBinder
import app.analytics.DeviceAnalytics
import app.api.createRetrofit
import app.base.fragment.BaseFragment
import app.base.fragment.FormatUtils
import app.ui.activity.BaseActivity
import app.ui.dialog.SslErrorDialog
import app.ui.dialog.TextDialogBuilder
import app.ui.dialog.TlsCheckResult
import app.util.ErrorHandler
import by.st.dp.activities.home.HomeActivity
import by.st.dp.activities.payment.PaymentActivity
import by.st.dp.beans.Event
import by.st.dp.beans.card.PaymentCard
import by.st.dp.network.services.CardService
import by.st.drivepay.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PaymentCardDetailFragment : BaseFragment() {

    val logger by lazy { DeviceAnalytics }

    private val requestManager by lazy { CardBinder() }

    private var progressDialog : com.afollestad.materialdialogs.MaterialDialog? = null

    companion object{
        /**
         * Back-stack tag used by every backBefore call here and in the client.
         */
        val TAG: String = PaymentCardDetailFragment::class.java.canonicalName!!

        fun PaymentCardDetailFragment.goBack(){
            activityHelper.backBefore(TAG)
        }

        /**
         * Sets the loaded text, then fades the overlay to alpha 0; HideOnAnimationEndListener
         * makes it INVISIBLE only once the fade ends. Returns quietly when the fragment has no
         * view.
         */
        fun PaymentCardDetailFragment.hideLoading() {
            this.view?.findViewById<TextView>(R.id.webViewLoadingText)?.text =
                getString(R.string.dialog_loaded)
            val view = this.view?.findViewById<FrameLayout>(R.id.webViewLoading) ?: return

            view?.animate()?.alpha(0f)?.setDuration(resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
                ?.setListener(HideOnAnimationEndListener(view))
        }

        /**
         * A URL beginning with bindResultUrl() means the bind succeeded: the event is tracked, the
         * stack pops past this fragment and true is returned so the WebView does not load that
         * URL. Any other URL returns false.
         */
        fun PaymentCardDetailFragment.handleSuccessUrl(url: String): Boolean {
            if (
                url.startsWith(app.api.bindResultUrl())
            ) {
                (activity as BaseActivity<*, *>).trackEvent(Event.ADD_CART_COMPLETE)
                activityHelper.backBefore(TAG)
                return true
            }
            return false
        }

        fun PaymentCardDetailFragment.showSslErrorDialog(result : TlsCheckResult, errorUrl : String){
            // The lambda given to SslErrorDialog calls goBack, leaving the flow.
            val dialog = SslErrorDialog(requireContext(), result, errorUrl) { goBack() }
            dialog.dialog.show()
        }

    }

    /**
     * Assigned to the auth URL just before it is loaded, so client callbacks see it set; reading
     * it before then throws.
     */
    lateinit var currentUrl: String

    override fun getLayoutId(): Int = R.layout.fragment_web_bind_payment_card


    /**
     * Pops past this fragment itself, then returns false.
     */
    fun onBackPressed(): Boolean {
        activityHelper.backBefore(TAG)
        return false
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onFragmentCreate(savedInstanceState: Bundle?) {
        // The card argument is required; a missing one throws here. The rebind starts as soon as
        // the fragment is created.
        val paymentCard = arguments?.getParcelable<PaymentCard>("PAYMENT_CARD_DATA_EXTRA")!!
        preRebindCard(paymentCard)
    }

    override fun onViewReady(savedInstanceState: Bundle?) {

        (baseActivity as? HomeActivity)?.showToolbarWithActions(R.string.payment_card_rebind_toolbar)
        (baseActivity as? PaymentActivity)?.showToolbar(R.string.payment_card_rebind_toolbar)

        val webView = requireView().findViewById<WebView>(R.id.webView)!!

        // Registers the bridge under the name the client's script calls; done before any page
        // loads, because a newly added interface only reaches pages loaded after it.
        webView.addJavascriptInterface(ToolbarTitleBridge2(this), "ST__ToolbarTitle")
    }

    override fun onDestroy() {
        // Disposes pending requests so their callbacks cannot touch a destroyed fragment.
        requestManager.disposables.clear()
        super.onDestroy()
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun preRebindCard(card: PaymentCard) {
        baseActivity.showProgressTag(
            "PAYMENT_CARD_PREREBIND_PROGRESS",
            R.string.dialog_payment_card_prerebind_progress
        )
        requestManager.disposables.add(
            createRetrofit().create(CardService::class.java)
                .preRebindPaymentCard(card.aliasToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ preCardBindResult ->
                    baseActivity.hideProgressTag("PAYMENT_CARD_PREREBIND_PROGRESS")

                    // Deferred until the user confirms; binds with the pre-rebind operation id,
                    // and the nested request joins the same disposables.
                    val req: () -> Unit = { baseActivity.showProgressTag(
                        "PAYMENT_CARD_REBIND_PROGRESS",
                        R.string.dialog_payment_card_rebind_progress
                    )

                        requestManager.disposables.add(
                            createRetrofit().create(CardService::class.java)
                                .bindPaymentCard(preCardBindResult.initialOperId, null)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ bindCardResult ->
                                    with(requireView().findViewById<WebView>(R.id.webView)!!) {
                                        // JavaScript is enabled for the pages and the title
                                        // bridge; the client is installed before loadUrl so it
                                        // sees the first page.
                                        settings.javaScriptEnabled = true
                                        settings.allowFileAccess = false
                                        webViewClient = BindCardWebViewClient(this, this@PaymentCardDetailFragment)
                                    }
                                    baseActivity.hideProgressTag("PAYMENT_CARD_REBIND_PROGRESS")
                                    currentUrl = bindCardResult.authParam
                                    requireView().findViewById<WebView>(R.id.webView)!!.loadUrl(bindCardResult.authParam)
                                }, {
                                    baseActivity.hideProgressTag("PAYMENT_CARD_REBIND_PROGRESS")
                                    // A failed bind leaves the flow without showing an error.
                                    goBack()
                                })
                        )
                    }
                    val noReq = { goBack() }

                    progressDialog = TextDialogBuilder(requireContext()).build {
                        setTitle(getString(R.string.dialog_payment_card_rebind_title))
                        setMessage(
                            getString(
                                R.string.dialog_payment_card_rebind_text,
                                FormatUtils.formatBynOf(this@PaymentCardDetailFragment, preCardBindResult.totalAmount)
                            )
                        )
                        // Not cancelable, so the user must choose OK, which binds, or Cancel,
                        // which goes back.
                        cancelable = false
                        setPositiveText(getString(R.string.dialog_ok))
                        setPositiveCallback {
                            req()
                        }
                        setNegativeText(getString(R.string.dialog_cancel))
                        setNegativeCallback {
                            noReq()
                        }
                    }

                    progressDialog?.show()
                }, {
                    baseActivity.hideProgressTag("PAYMENT_CARD_PREREBIND_PROGRESS")
                    // Both error-dialog callbacks lead back past this fragment.
                    ErrorHandler.showErrorDialog(baseActivity, it, { goBack() }, { goBack() })
                })
        )

    }

}
