/*
 * Shows a fine payment receipt with no presenter and no sharing. The receipt is read lazily from
 * the fragment arguments, and onFragmentCreate copies its fields into the layout's text views.
 * Nullable fields fall back to the unknown string. onViewReady sets a plain receipt toolbar whose
 * form depends on the host activity.
 */
package fragment.receipt

import android.os.Bundle
import android.widget.TextView
import by.st.dp.activities.home.HomeActivity
import by.st.dp.activities.payment.PaymentActivity
import by.st.dp.beans.receipt.FineReceipt
import app.base.fragment.BaseFragment
import app.base.fragment.formatBynOf
import app.base.fragment.formatDateOf
import app.base.fragment.formatReceiptNumber
import by.st.drivepay.R

class FineReceiptFragment :
        BaseFragment() {

    companion object {
        val TAG: String = FineReceiptFragment::class.java.canonicalName!!
    }

    /**
     * Read on first access. The fragment must be created with a FineReceipt under this key, or
     * that first access throws.
     */
    private val receipt: FineReceipt by lazy {
        arguments?.getParcelable<FineReceipt>("FINE_RECEIPT_EXTRA")!!
    }

    override fun getLayoutId(): Int = R.layout.fragment_fine_receipt

    override fun onFragmentCreate(savedViewState: Bundle?) {
        // Each field goes into the view, so the fragment's view must already exist when
        // onFragmentCreate runs.
        view!!.findViewById<TextView>(R.id.number)!!.text =
                receipt.checkNo?.let { number ->
                    formatReceiptNumber(number)
                } ?: getString(R.string.unknown)

        view!!.findViewById<TextView>(R.id.date)!!.text =
                receipt.checkDateTime?.let { date ->
                    formatDateOf(date.toLong())
                } ?: getString(R.string.unknown)

        // The registration serial and number are combined by the format string into one text.
        view!!.findViewById<TextView>(R.id.vVehicleFullRegNumber)!!.text =
                getString(R.string.vehicle_full_reg_number_format,
                          receipt.vehicleRegSerial,
                          receipt.vehicleRegNumber)

        view!!.findViewById<TextView>(R.id.vFineDate)!!.text =
                formatDateOf(receipt.fineDateMs)

        view!!.findViewById<TextView>(R.id.vFineNumber)!!.text =
                receipt.fineNumber

        view!!.findViewById<TextView>(R.id.authCode)!!.text =
                receipt.authCode ?: getString(R.string.unknown)

        view!!.findViewById<TextView>(R.id.rrn)!!.text =
                receipt.rrn ?: getString(R.string.unknown)

        // The subtotal is the total plus the discount: a total of 20.00 with a discount of 2.00
        // shows 22.00.
        view!!.findViewById<TextView>(R.id.subtotal)!!.text =
                formatBynOf(receipt.totalAmount + receipt.discount)

        view!!.findViewById<TextView>(R.id.discount)!!.text =
                formatBynOf(receipt.discount)

        view!!.findViewById<TextView>(R.id.total)!!.text =
                formatBynOf(receipt.totalAmount)

        view!!.findViewById<TextView>(R.id.meanOfPayment)!!.text =
                receipt.meanOfPaymentPublicName ?: getString(R.string.unknown)

        view!!.findViewById<TextView>(R.id.loyaltyCard)!!.text =
                receipt.loyaltyCardNumber ?: getString(R.string.unknown)
    }

    /**
     * Unlike the refuel receipt, neither toolbar gets a share button, and hosts that are neither
     * activity get no toolbar.
     */
    override fun onViewReady(savedViewState: Bundle?) {
        (baseActivity as? HomeActivity)?.showToolbarWithActions(R.string.receipt_toolbar)

        (baseActivity as? PaymentActivity)?.showToolbar(R.string.receipt_toolbar)
    }
}
