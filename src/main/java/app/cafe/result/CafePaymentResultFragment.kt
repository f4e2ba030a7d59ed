/*
 * Shows an order's outcome from the bundled response: status text, info and warning, styled as an
 * error when the status is FAIL. The close button returns to the root screen. The cheque button
 * asks the presenter for the receipt by check number, and when the receipt arrives openReceipt
 * pushes the receipt screen.
 */
package app.cafe.result

import android.os.Bundle
import android.view.View
import app.base.fragment.BaseMvpFragment
import app.cafe.receipt.CafeReceiptFragment
import by.st.drivepay.R
import by.st.dp.activities.home.HomeActivity
import by.st.dp.beans.enums.OrderStatus
import by.st.dp.beans.goods.cafe.CafeMeldelixResponse
import by.st.dp.beans.receipt.GoodReceipt
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import kotlinx.android.synthetic.main.fragment_cafe_payment_result.*

class CafePaymentResultFragment : BaseMvpFragment<ReceiptPresenter, CafeResultView>(), CafeResultView {
    companion object {
        val TAG = CafePaymentResultFragment::class.java.simpleName
    }

    // The bundle from requireArguments() must hold a CafeMeldelixResponse under "MELDELIX_RESPONSE"; otherwise the
    // !! throws on first access.
    val meldelixResponse: CafeMeldelixResponse by lazy {
        requireArguments().getParcelable<CafeMeldelixResponse>("MELDELIX_RESPONSE")!!
    }
    private val layoutId: Int = R.layout.fragment_cafe_payment_result

    override fun getLayoutId(): Int = layoutId
    override fun createPresenter(): ReceiptPresenter = ReceiptPresenterImpl()

    override fun onViewReady(bundle: Bundle?) {
        // Safe cast: under any other activity the toolbar is left unchanged.
        val activity = baseMvpActivity as? HomeActivity
        activity?.showToolbarWithActions(R.string.order_status)

        btnClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                activityHelper.backToRoot()
            }
        })

        // The status is a string, matched against the enum constant's name. On FAIL the error icon
        // and colour apply and the warning and cheque button are hidden; otherwise the layout
        // defaults stay.
        if (meldelixResponse.status == OrderStatus.FAIL.name) {
            ivStatus.setImageResource(R.drawable.status_error)
            tvStatus.setTextColor(androidx.core.content.ContextCompat.getColor(requireContext(), R.color.colorError))
            tvStatusDescription.setTextColor(androidx.core.content.ContextCompat.getColor(requireContext(), R.color.colorError))
            tvWarningDescription.visibility = View.GONE
            btnShowCheque.visibility = View.GONE
        }

        tvStatus.text = meldelixResponse.statusDescription
        tvStatusDescription.text = meldelixResponse.info
        tvWarningDescription.text = meldelixResponse.warning

        // The listener is set on both paths, but on FAIL the button is gone.
        btnShowCheque.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                (presenter as ReceiptPresenter).loadReceipt(meldelixResponse.checkNo)
            }
        })
    }

    // Reading isReady sends the user back to the root screen and always reports false.
    override val isReady: Boolean get() {
        activityHelper.backToRoot()
        return false
    }

    override fun onFragmentCreate(bundle: Bundle?) {
    }

    // The receipt travels as a parcelable under CAFE_RECEIPT_EXTRA, and the screen is added under
    // CafeReceiptFragment.className.
    override fun openReceipt(goodReceipt: GoodReceipt) {
        this.activityHelper.addScreen(CafeReceiptFragment().apply {
            setArguments(Bundle().apply {
                putParcelable("CAFE_RECEIPT_EXTRA", goodReceipt)
            })
        }, CafeReceiptFragment.className)
    }
}
