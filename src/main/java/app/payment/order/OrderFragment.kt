/*
 * Shows a calculated fuel order and lets the user pay for it, acting as the view half of an MVP
 * pair whose presenter is OrderPresenterImpl. The order, the means of payment and an optional
 * vehicle come from fragment arguments. When the presenter calls showOrderInfo, the fragment fills
 * the station, fuel, loyalty card and price fields from them. The pay button hands control to the
 * presenter, which drives showProgress, hideProgress and one of the result methods, and each
 * result method adds a result screen through activityHelper. Location updates start in
 * onFragmentCreate and stop in onDestroyView.
 */
package app.payment.order

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import app.base.fragment.BaseMvpFragment
import app.base.fragment.formatAsString
import app.base.fragment.formatBynOf
import app.base.fragment.formatLitersOf
import app.base.fragment.formatMeanOfPaymentName
import app.base.fragment.setOnDebounceClickListener
import app.payment.failresult.PaymentFailResultFragment
import app.payment.result.PaymentResultFragment
import by.st.dp.DpApplication
import by.st.dp.activities.payment.PaymentActivity
import by.st.dp.beans.Event
import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.common.DpException
import by.st.dp.beans.payment.CalculateOrderResponse
import by.st.dp.beans.payment.PaymentResultResponse
import by.st.dp.beans.vehicle.Vehicle
import by.st.dp.views.TextField
import by.st.drivepay.R
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

class OrderFragment : BaseMvpFragment<OrderPresenter, OrderView>(), OrderView {

    /**
     * Required argument: the first access throws a NullPointerException if the arguments lack this
     * extra, and the value is read once and then kept.
     */
    private val meanOfPayment: MeanOfPayment by lazy {
        arguments?.getParcelable<MeanOfPayment>("CURRENT_MEAN_OF_PAYMENT_EXTRA")!!
    }
    /**
     * Optional argument; when it or its name is missing, showOrderInfo hides the vehicle row.
     */
    private val vehicle: Vehicle? by lazy {
        arguments?.getParcelable<Vehicle>("CURRENT_VEHICLE_EXTRA")
    }
    /**
     * Required in the same way as meanOfPayment; every station and price field in showOrderInfo is
     * read from it.
     */
    private val order: CalculateOrderResponse by lazy {
        arguments?.getParcelable<CalculateOrderResponse>("ORDER_EXTRA")!!
    }

    /**
     * Uses requireView, so it must run after the view exists or it throws IllegalStateException.
     * The order info is shown first, then the pay button is wired, then location tracking starts,
     * so updates may arrive before a payment is made.
     */
    override fun onFragmentCreate(savedInstanceState: Bundle?) {
        (presenter as OrderPresenter).loadOrderInfo()
        requireView().findViewById<Button>(R.id.btnPay)!!.setOnDebounceClickListener {
            (presenter as OrderPresenter).payOrder()
        }
        (presenter as OrderPresenter).startLocationUpdates()
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        (baseMvpActivity as? PaymentActivity)?.showToolbar(R.string.order_toolbar_title)
    }

    override fun createPresenter(): OrderPresenter = OrderPresenterImpl()

    override fun getLayoutId(): Int = R.layout.fragment_order

    /**
     * The presenter shows this before the payment request; the shared tag lets hideProgress
     * dismiss this same dialog.
     */
    override fun showProgress() {
        showTaggedMessage(TAG_START_PAYMENT_DIALOG, R.string.dialog_start_payment_progress)
    }

    override fun hideProgress() {
        dismissByTag(TAG_START_PAYMENT_DIALOG)
    }

    override fun showOrderInfo() {
        requireView().findViewById<TextField>(R.id.stationName)!!
            .value = order.stationName
        requireView().findViewById<TextField>(R.id.stationAddress)!!
            .value = order.stationAddress ?: getString(R.string.unknown)
        requireView().findViewById<TextField>(R.id.dispenser)!!
            .value = getString(R.string.format_dispenser_number, order.dispenserNumber)
        requireView().findViewById<TextField>(R.id.nozzle)!!
            .value = getString(R.string.format_nozzle_number, order.nozzleNumber)
        requireView().findViewById<TextField>(R.id.fuelType)!!.value = order.fuelType
        requireView().findViewById<TextField>(R.id.fuelVolume)!!
            .value = formatLitersOf(order.fuelVolume)

        // A null vehicle and a blank name both hide the row; the divider is toggled together with
        // the field so no stray line remains.
        if (vehicle?.name.isNullOrEmpty()) {
            requireView().findViewById<View>(R.id.vVehicleDivider)!!.visibility = View.GONE
            requireView().findViewById<TextField>(R.id.vehicle)!!.visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.vVehicleDivider)!!.visibility = View.VISIBLE
            requireView().findViewById<TextField>(R.id.vehicle)!!.visibility = View.VISIBLE
            requireView().findViewById<TextField>(R.id.vehicle)!!.value = vehicle?.name
        }

        // A debug preference that is false when unset; when it is on, the loyalty line shows raw
        // values instead of the user-facing text.
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(DpApplication.instance)
        val showDevErrors = sharedPrefs.getBoolean("PREF_SHOW_DEV_ERRORS", false)
        if (!showDevErrors) {
            // Normal mode picks one of three texts. An info message wins and is shown in the error
            // colour; otherwise the card number is shown in black; otherwise the empty-card string
            // is shown in black.
            if (!order.loyaltyCardInfoMessage.isNullOrEmpty() &&
                order.loyaltyCardInfoMessage?.length ?: 0 > 0
            ) {
                requireView().findViewById<TextView>(R.id.foLoyaltyCardNumber)!!
                    .setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.colorError
                        )
                    )
                requireView().findViewById<TextView>(R.id.foLoyaltyCardNumber)!!.text =
                    order.loyaltyCardInfoMessage

            } else if (!order.loyaltyCardNumber.isNullOrEmpty() &&
                order.loyaltyCardNumber?.length ?: 0 > 0
            ) {

                requireView().findViewById<TextView>(R.id.foLoyaltyCardNumber)!!
                    .setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.colorBlackText
                        )
                    )

                requireView().findViewById<TextView>(R.id.foLoyaltyCardNumber)!!.text =
                    order.loyaltyCardNumber ?: getString(R.string.order_loyalty_card_is_empty)

            } else {

                requireView().findViewById<TextView>(R.id.foLoyaltyCardNumber)!!
                    .setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.colorBlackText
                        )
                    )

                requireView().findViewById<TextView>(R.id.foLoyaltyCardNumber)!!.text =
                    getString(R.string.order_loyalty_card_is_empty)

            }

        } else {
            // Both fields go into the template as they are, so a missing one prints as null.
            requireView().findViewById<TextView>(R.id.foLoyaltyCardNumber)!!
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorInfo))
            requireView().findViewById<TextView>(R.id.foLoyaltyCardNumber)!!.text =
                "number=\"${order.loyaltyCardNumber}\", message=\"${order.loyaltyCardInfoMessage}\""
        }

        requireView().findViewById<TextField>(R.id.meanOfPayment)!!
            .value = formatMeanOfPaymentName(meanOfPayment)

        // Per-liter prices use the pre-discount subtotal. Example: total 45.00, discount 5.00 and
        // volume 20 give 50 / 20 = 2.50 per liter and a discount of 5 / 20 = 0.25 per liter.
        val totalPerLiter = getString(
            R.string.format_total_amount_per_liter,
            ((order.total + order.discount) / order.fuelVolume).formatAsString("0.00"),
            (order.discount / order.fuelVolume).formatAsString("0.00")
        )

        requireView().findViewById<TextField>(R.id.totalPerLiter)!!
            .value = getString(R.string.format_currency_byn, totalPerLiter)
        // order.total is the amount after the discount, so the subtotal adds the discount back:
        // 45.00 + 5.00 = 50.00 in the example above.
        requireView().findViewById<TextField>(R.id.subtotal)!!
            .value = formatBynOf(order.total + order.discount)
        requireView().findViewById<TextField>(R.id.discount)!!.value = formatBynOf(order.discount)
        requireView().findViewById<TextField>(R.id.total)!!.value = formatBynOf(order.total)
        // The button label repeats the discounted total, not the subtotal.
        requireView().findViewById<Button>(R.id.btnPay)!!
            .setText(getString(R.string.order_pay_button_title, formatBynOf(order.total)))
    }

    /**
     * Success path: logs the analytics event, then adds the result screen with the response under
     * the PAYMENT_RESULT_EXTRA key.
     */
    override fun showPaymentResult(paymentResultResponse: PaymentResultResponse) {
        baseMvpActivity.trackEvent(Event.FUEL_PAYMEN_SUCCESS)
        activityHelper.addScreen(
            PaymentResultFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("PAYMENT_RESULT_EXTRA", paymentResultResponse)
                }
            },
            PaymentResultFragment.TAG
        )
    }

    /**
     * Reuses the success result screen but passes the exception under ERROR_EXTRA instead of a
     * payment response.
     */
    override fun showDpException(dpException: DpException) {
        activityHelper.addScreen(
            PaymentResultFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("ERROR_EXTRA", dpException)
                }
            },
            PaymentResultFragment.TAG
        )
    }

    /**
     * This fragment's TAG is passed along as the second argument, next to the description.
     */
    override fun showPaymentFail(description: String) {
        activityHelper.addScreen(
            PaymentFailResultFragment.newInstance(description, TAG), PaymentFailResultFragment.TAG)
    }

    /**
     * Pairs with startLocationUpdates in onFragmentCreate; unsubscribing before the base teardown
     * stops the presenter from collecting locations once the view is gone.
     */
    override fun onDestroyView() {
        (presenter as OrderPresenter).stopLocationUpdates()
        super.onDestroyView()
    }

    companion object {

        /**
         * Canonical class name, used as this screen's tag and handed to the fail screen.
         */
        val TAG: String = OrderFragment::class.java.canonicalName!!

        private const val TAG_START_PAYMENT_DIALOG = "START_PAYMENT_PROGRESS"
    }
}
