/*
 * Shows the coffee goods from the arguments, lets the user pick a mean of payment and pay, and
 * forwards clicks to the presenter. onFragmentCreate passes the means of payment to the presenter.
 * It then wires the list adapter and both click listeners, and sets the buy button's total and
 * enabled state. The presenter calls back through the view methods, which update the payment card
 * row or add the calculation, receipt or failure screen. A separate activity handles the
 * selection, and its result returns through onActivityResult.
 */
package coffee.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.base.fragment.BaseMvpFragment
import app.base.fragment.formatMeanOfPaymentName
import app.coffee.adapter.CoffeeAdapter
import by.st.dp.activities.home.HomeActivity
import by.st.dp.activities.select.card.SelectMeanOfPaymentActivity
import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.goods.coffee.GoodsItem
import by.st.dp.beans.receipt.GoodReceipt
import by.st.drivepay.R
import coffee.calculation.CoffeeCalculationFragment
import app.receipt.failure.PaymentFailFragment
import app.receipt.coffee.CoffeeReceiptFragment
import com.jay.widget.StickyHeadersLinearLayoutManager
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import kotlinx.android.synthetic.main.fragment_coffee_list.*

class CoffeeListFragment : BaseMvpFragment<CoffeePresenterContract, CoffeeListView>(), CoffeeListView {

    // Set only in onFragmentCreate, when a context and arguments exist; CoffeeClickListener reads
    // its items when paying.
    internal lateinit var coffeeAdapter: CoffeeAdapter

    // Read once from the arguments; the !! makes a missing list fail on first access instead of
    // yielding null.
    private val stationResponse: ArrayList<GoodsItem> by lazy {
        requireArguments().getParcelableArrayList<GoodsItem>("STATION_RESPONSE_EXTRA")!!
    }
    // getInt yields 0 when the key is absent.
    internal val stationId: Int by lazy { requireArguments().getInt("STATION_ID_EXTRA") }

    val goods
        get() = stationResponse

    override fun getLayoutId(): Int
        = R.layout.fragment_coffee_list

    override fun onViewReady(savedInstanceState: Bundle?) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result with a non-null extra changes the choice; a cancel keeps the
        // current one.
        if (requestCode == REQUEST_MEAN_OF_PAYMENT && resultCode == Activity.RESULT_OK) {
            val meanOfPayment = data?.getParcelableExtra<MeanOfPayment>("CURRENT_MEAN_OF_PAYMENT_RESULT_EXTRA")
            if (meanOfPayment != null) {
                onMeanOfPaymentSelected(meanOfPayment)
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onFragmentCreate(savedInstanceState: Bundle?) {
        // Passing the means of payment first gives the presenter its lateinit list and default
        // choice before any click can read them.
        arguments?.run {
            getParcelable<MeansOfPayment>("MEANS_OF_PAYMENT_EXTRA")!!
        }?.let(::setMeansOfPayment)

        (baseMvpActivity as? HomeActivity)?.showToolbarWithActions(R.string.goods_coffee_list_toolbar_title)

        context?.takeIf { arguments != null }?.run {
            val layoutManager = StickyHeadersLinearLayoutManager<CoffeeAdapter>(this)
            // The adapter gets this same list instance, so totals computed from goods read the
            // counts held in those items.
            val goodsItems = goods
            val paymentButtonUpdater = PaymentButtonUpdater(this, this@CoffeeListFragment)
            coffeeAdapter = CoffeeAdapter(this, goodsItems, paymentButtonUpdater)
            rvGoods.layoutManager = layoutManager
            rvGoods.adapter = coffeeAdapter
        }

        pivPaymentCard.setOnClickListener(CoffeeClickListener(0, this))

        // The total is the sum of count times price, formatted to two decimals in the default
        // locale; for example, 2 × 1.50 plus 1 × 2.00 gives 5.00. PaymentButtonUpdater builds the
        // same text, so both must stay in step.
        btnBuy.text = getString(R.string.goods_coffee_calculation_btn_payment, String.format("%.2f", goods.sumByDouble { it.count * it.price }))
        btnBuy.setOnClickListener(CoffeeClickListener(1, this))

        updatePaymentButtonAccessibility()
    }

    override fun showMeanOfPayment(meanOfPayment: MeanOfPayment) {
        pivPaymentCard.value = formatMeanOfPaymentName(meanOfPayment)
        pivPaymentCard.visibility = View.VISIBLE
    }

    override fun showMeanOfPaymentEmpty() {
        pivPaymentCard.value = getString(R.string.payment_error_means_of_payment_is_empty)
        pivPaymentCard.visibility = View.VISIBLE
    }

    override fun showMeanOfPaymentUnselected() {
        pivPaymentCard.value = getString(R.string.payment_error_mean_of_payment_is_unselected)
        pivPaymentCard.visibility = View.VISIBLE
    }

    override fun openMeanOfPaymentSelection(currentMeanOfPayment: MeanOfPayment?, meansOfPayment: MeansOfPayment) {
        // The request code lets onActivityResult recognise this result.
        startActivityForResult(SelectMeanOfPaymentActivity.createIntent(requireContext(), currentMeanOfPayment, meansOfPayment), REQUEST_MEAN_OF_PAYMENT)
    }

    // ReceiptSuccessListener calls this when the receipt reports a basket error.
    override fun showCalculation(goodReceipt: GoodReceipt, meanOfPayment: MeanOfPayment) {
        activityHelper.addScreen(CoffeeCalculationFragment().apply {
            arguments = Bundle().apply {
                putParcelable("GOOD_RECEIPT", goodReceipt)
                putParcelable("MEAN_OF_PAYMENT_EXTRA", meanOfPayment)
            }
        }, CoffeeCalculationFragment.TAG)
    }

    override fun showPaymentResult(goodReceipt: GoodReceipt) {
        activityHelper.addScreen(CoffeeReceiptFragment().apply {
            arguments = Bundle().apply { putParcelable("GOOD_RECEIPT", goodReceipt) }
        }, CoffeeReceiptFragment.TAG)
    }

    override fun showError(errorDescription: String) {
        activityHelper.addScreen(PaymentFailFragment.newInstance(errorDescription, CoffeeListFragment.TAG), PaymentFailFragment.TAG)
    }

    override fun createPresenter(): CoffeePresenterContract {
        return CoffeePresenter()
    }

    private fun onMeanOfPaymentSelected(meanOfPayment: MeanOfPayment) {
        (presenter as CoffeePresenterContract).onMeanOfPaymentSelected(meanOfPayment)
    }

    private fun setMeansOfPayment(meansOfPayment: MeansOfPayment) {
        (presenter as CoffeePresenterContract).setMeansOfPayment(meansOfPayment)
    }

    private fun updatePaymentButtonAccessibility() {
        // Enabled only when at least one item has a non-zero count, so an empty basket cannot be
        // paid.
        btnBuy.isEnabled = goods.any { it.count != 0 }
    }

    companion object {

        const val REQUEST_MEAN_OF_PAYMENT = 53959

        val TAG = CoffeeListFragment::class.java.canonicalName!!
    }
}
