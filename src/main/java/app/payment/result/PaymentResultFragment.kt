/*
 * Shows the outcome of a payment. The presenter is built from a success response or an error found
 * in the fragment arguments, and presentResult, called at fragment creation, calls back into
 * showSuccess or showError to fill the screen. Buttons and the isReady property route back to the
 * presenter, which uses this view to go home, show the rating dialog, open the receipt or launch
 * an email or store intent. The ratingRequested flag is the only state kept here.
 */
package app.payment.result

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import by.st.drivepay.BuildConfig
import by.st.drivepay.R
import by.st.dp.DpApplication
import by.st.dp.activities.home.HomeActivity
import by.st.dp.activities.payment.PaymentActivity
import by.st.dp.beans.common.DpException
import by.st.dp.beans.payment.PaymentResultResponse
import by.st.dp.beans.receipt.RefuelReceipt
import app.base.fragment.BaseMvpFragment
import app.base.fragment.FormatUtils
import app.receipts.refuel.RefuelReceiptFragment
import app.ui.dialog.RatingDialog
import kotlinx.android.synthetic.main.fragment_payment_result.*

class PaymentResultFragment : BaseMvpFragment<PaymentResultPresenter, PaymentResultView>(), PaymentResultView {

    // Set when the rating dialog is shown, so the next close goes straight home. It lives only in
    // this instance and starts false after recreation.
    private var ratingRequested = false

    companion object {
        val TAG: String = PaymentResultFragment::class.java.canonicalName!!
    }

    override fun onFragmentCreate(savedInstanceState: Bundle?) {
        presenter.presentResult()
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        // The toolbar title is set only when the host is PaymentActivity; other hosts keep their
        // toolbar as it is.
        baseMvpActivity.let {
            if (it is PaymentActivity) it.showToolbar(R.string.payment_result_toolbar_title)
        }
    }

    override fun showSuccess(paymentResultResponse: PaymentResultResponse) {
        vTopAdView.apply {
            bindToLifecycle()
            startLoading()
        }

        vBottomAdView.apply {
            bindToLifecycle()
            startLoading()
        }

        fprStatusImage.setImageResource(R.drawable.status_success)

        fprStatus.apply {
            setTextColor(ContextCompat.getColor(requireContext(), R.color.colorSuccess))
            text = getString(R.string.payment_result_success)
        }

        fprStatusMessage.apply {
            setTextColor(ContextCompat.getColor(requireContext(), R.color.colorSuccess))
            text = getString(R.string.payment_result_status_start_filling)
        }

        // formatLitersOf and formatBynOf format the amounts, given this fragment; the fuel type is
        // shown as received.
        paymentResultResponse.receipt.let { receipt ->
            fprFuelType.text = receipt.fuelType
            fprFuelAmount.text = FormatUtils.formatLitersOf(this, receipt.fuelAmount)
            fprTotal.text = FormatUtils.formatBynOf(this, receipt.totalAmount)
        }

        fprSuccessParams.visibility = View.VISIBLE

        // The receipt button is made visible and wired only here, which keeps onShowReceiptClicked
        // on the success path.
        btnShowReceipt.apply {
            visibility = View.VISIBLE
            setOnClickListener { presenter.onShowReceiptClicked() }
        }

        btnClose.setOnClickListener { presenter.onCloseClicked() }
    }

    override fun showError(exception: DpException) {
        fprStatusImage.setImageResource(R.drawable.status_error)

        fprStatus.apply {
            setTextColor(ContextCompat.getColor(requireContext(), R.color.colorError))
            text = getString(R.string.payment_result_error)
        }

        fprStatusMessage.apply {
            setTextColor(ContextCompat.getColor(requireContext(), R.color.colorError))

            // With PREF_SHOW_DEV_ERRORS on (its default comes from
            // BuildConfig.SHOW_DEV_CAPABILITIES), both fields appear, e.g. code="X",
            // description="Y"; otherwise only the description is shown.
            text = if (PreferenceManager.getDefaultSharedPreferences(DpApplication.instance)
                            .getBoolean("PREF_SHOW_DEV_ERRORS", BuildConfig.SHOW_DEV_CAPABILITIES)) {
                "code=\"${exception.code}\", description=\"${exception.description}\""
            } else {
                exception.description
            }
        }

        // Success details and the receipt button are hidden so nothing from the success layout
        // remains on the error screen.
        fprSuccessParams.visibility = View.GONE
        btnShowReceipt.visibility = View.GONE
        btnClose.setOnClickListener { presenter.onCloseClicked() }
    }

    // Reading this property starts the same close flow as the close button and always reports
    // false.
    override val isReady: Boolean get() {
        presenter.onCloseClicked()
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_payment_result
    }

    // A success response in PAYMENT_RESULT_EXTRA wins over an error in ERROR_EXTRA if both are
    // present; with neither, creation fails with an exception.
    override fun createPresenter(): PaymentResultPresenter {
        return when {
            arguments?.getParcelable<PaymentResultResponse>("PAYMENT_RESULT_EXTRA") != null -> {
                PaymentResultPresenterImpl(arguments?.getParcelable<PaymentResultResponse>("PAYMENT_RESULT_EXTRA")!!)
            }
            arguments?.getParcelable<DpException>("ERROR_EXTRA") != null -> {
                PaymentResultPresenterImpl(arguments?.getParcelable<DpException>("ERROR_EXTRA")!!)
            }
            else -> throw Exception("Not supported parcelable type for PaymentResultFragment")
        }
    }

    override fun requestRating(ratingCallback: (Int) -> Unit, cancelCallback: () -> Unit) {
        // The flag is set before the dialog opens, so the next close goes home instead of asking
        // again.
        ratingRequested = true
        RatingDialog(requireContext(), ratingCallback, cancelCallback).dialog.show()
    }

    override fun goHome() {
        // Requires an attached context; the non-null assertion throws otherwise.
        activityHelper.startActivity(HomeActivity.createIntent(context!!, false))
    }

    override fun isRatingRequested(): Boolean {
        return ratingRequested
    }

    override fun goToSupportByEmail() {
        context?.let {
            // ACTION_SENDTO with a mailto: URI limits handlers to email apps; the address and
            // subject come from string resources.
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = Uri.parse("mailto:")
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(it.getString(R.string.launcher_support_by_email_link)))
            intent.putExtra(Intent.EXTRA_SUBJECT, it.getString(R.string.launcher_support_by_email_subject))

            // If no app can handle the intent, nothing is started and the call ends silently.
            if (intent.resolveActivity(it.packageManager) != null) {
                it.startActivity(intent)
            }
        }
    }

    override fun goToRateApp() {
        context?.let {
            // The smart link is tried first; any Throwable from starting it, such as no app
            // handling it, falls back to the plain rate link.
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it.getString(R.string.launcher_rate_app_smart_link)))
                it.startActivity(intent)
            } catch (anfe: Throwable) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it.getString(R.string.launcher_rate_app_link)))
                it.startActivity(intent)
            }
        }
    }

    override fun openReceipt(receipt: RefuelReceipt) {
        val fragment: Fragment = RefuelReceiptFragment()
        // The receipt reaches RefuelReceiptFragment in its arguments under REFUEL_RECEIPT_EXTRA,
        // and the screen is added with that fragment's TAG.
        fragment.arguments = Bundle().apply {
            putParcelable("REFUEL_RECEIPT_EXTRA", receipt)
        }
        activityHelper.addScreen(fragment, RefuelReceiptFragment.TAG)
    }
}
