/*
 * Shows a coffee basket's calculation from the GoodReceipt in the fragment arguments: station,
 * amounts, cards, basket error and the goods that have no error. The pay and cancel buttons hand
 * the check number to the presenter. The presenter answers through the ReceiptListener methods. A
 * ready receipt replaces this screen with the receipt screen, a cancel pops this screen, and
 * errors push a payment failure screen on top of it.
 */
package coffee.calculation

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.fragment.BaseMvpFragment
import app.base.fragment.formatBynOf
import app.goods.adapters.GoodErrorAdapter
import app.receipt.coffee.CoffeeReceiptFragment
import app.receipt.failure.PaymentFailFragment
import app.receipt.listener.ReceiptListener
import app.stations.StationsFragment
import by.st.dp.activities.home.HomeActivity
import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.common.DpException
import by.st.dp.beans.receipt.GoodReceipt
import by.st.drivepay.R
import coffee.list.CoffeeListFragment
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

class CoffeeCalculationFragment : BaseMvpFragment<CoffeeCalculationContract, ReceiptListener>(), ReceiptListener {

    companion object {
        val TAG: String = CoffeeCalculationFragment::class.java.simpleName
    }

    override fun createPresenter(): CoffeeCalculationContract = CoffeeCalculationPresenter()
    override fun getLayoutId(): Int = R.layout.fragment_coffee_calculation
    override fun onViewReady(bundle: Bundle?) {}

    /**
     * Read only on first access, under the "GOOD_RECEIPT" key; it throws if the arguments or that
     * parcelable are missing.
     */
    private val goodReceipt: GoodReceipt by lazy { arguments!!.getParcelable<GoodReceipt>("GOOD_RECEIPT")!! }
    /**
     * Read lazily under "MEAN_OF_PAYMENT_EXTRA", first from the pay button's click, so a missing
     * extra fails only when the user pays.
     */
    val meanOfPayment: MeanOfPayment by lazy { arguments!!.getParcelable<MeanOfPayment>("MEAN_OF_PAYMENT_EXTRA")!! }
    private lateinit var goodsWarningRVAdapter: GoodErrorAdapter

    /**
     * Fills every view straight from goodReceipt and wires both buttons; each lookup with !!
     * throws if the layout lacks that id.
     */
    override fun onFragmentCreate(bundle: Bundle?) {
        (presenter as CoffeeCalculationContract).release()

        (baseMvpActivity as? HomeActivity)?.showToolbarWithActions(R.string.goods_coffee_calculation_toolbar_title)

        val fillReceipt = goodReceipt


        requireView().findViewById<TextView>(R.id.tvStationName)!!.apply { text = fillReceipt.gasStationName }
        requireView().findViewById<TextView>(R.id.tv_unp_val)!!.apply { text = fillReceipt.gasStationAddress }
        // Discount and total go through formatBynOf before being placed into their string
        // resources.
        requireView().findViewById<TextView>(R.id.tvDiscount)!!.apply { text = getString(R.string.receipt_discount_value, formatBynOf(fillReceipt.discount)) }
        requireView().findViewById<TextView>(R.id.tvTotalAmount)!!.apply { text = getString(R.string.receipt_total_value, formatBynOf(fillReceipt.totalAmount)) }
        requireView().findViewById<TextView>(R.id.tvLoyaltyCard)!!.apply { text = fillReceipt.loyalCardNumber }
        requireView().findViewById<TextView>(R.id.tvPaymentCard)!!.apply { text = fillReceipt.paymentCardNumber }
        requireView().findViewById<TextView>(R.id.tvErrorDescription)!!.apply {
            text = fillReceipt.basketError
        }
        // The button label repeats the total. On click, a null checkNo is sent as an empty string,
        // along with the payment card's aliasToken.
        requireView().findViewById<Button>(R.id.btnMakePayment)!!.apply {
            text = getString(R.string.goods_coffee_calculation_btn_payment, formatBynOf(fillReceipt.totalAmount))
            setOnClickListener {
                (presenter as CoffeeCalculationContract).forcePayment(fillReceipt.checkNo ?: "", meanOfPayment.aliasToken)
            }
        }
        // Cancel sends the same check number, again with an empty string when it is null.
        requireView().findViewById<Button>(R.id.btnCancelPayment)!!.apply {
            setOnClickListener {
                (presenter as CoffeeCalculationContract).cancelPayment(fillReceipt.checkNo ?: "")
            }
        }
        // only goods without an error are listed
        goodsWarningRVAdapter = GoodErrorAdapter(requireContext(), fillReceipt.items.filter { it.error == null })
        requireView().findViewById<RecyclerView>(R.id.rvGoods)!!.apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(requireContext())
            adapter = goodsWarningRVAdapter
        }
    }

    /**
     * This screen is popped first, so the receipt screen replaces it rather than stacking on it.
     * The new receipt is passed under the same "GOOD_RECEIPT" key.
     */
    override fun onReceiptReady(goodReceipt: GoodReceipt) {
        activityHelper.popScreen()
        val bundle = Bundle()
        bundle.putParcelable("GOOD_RECEIPT", goodReceipt)
        val coffeePaymentResultFragment = CoffeeReceiptFragment().apply { arguments = bundle }
        activityHelper.addScreen(coffeePaymentResultFragment, CoffeeReceiptFragment.TAG)
    }
    override fun onCancelled() {
        activityHelper.popScreen()
    }
    /**
     * The presenter routes only "RECURRING_ERROR" exceptions here. The failure screen gets the
     * exception description and the coffee list tag, and this screen stays underneath.
     */
    override fun onDpException(exception: DpException) {
        activityHelper.addScreen(PaymentFailFragment.newInstance(exception.description, CoffeeListFragment.TAG), PaymentFailFragment.TAG)
    }
    /**
     * Every other error shows its localizedMessage, which may be null, with the stations tag
     * instead.
     */
    override fun onFailure(error: Throwable) {
        val description = error.localizedMessage
        activityHelper.addScreen(PaymentFailFragment.newInstance(description, StationsFragment.TAG), PaymentFailFragment.TAG)
    }
    /**
     * Each read of this getter sends a cancel request for the check and answers false. The screen
     * then leaves through onCancelled or shows a failure through onFailure.
     */
    override val isReady: Boolean get() {
        (presenter as CoffeeCalculationContract).cancelPayment(goodReceipt.checkNo ?: "")
        return false
    }
}
