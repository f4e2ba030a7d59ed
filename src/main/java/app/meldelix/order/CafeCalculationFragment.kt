/*
 * Shows a calculated cafe order from the GOOD_RECEIPT argument: station, sums, loyalty data, date,
 * basket errors and the item list. The user can then confirm payment with the
 * MEAN_OF_PAYMENT_EXTRA argument or cancel the order. Both actions go to the presenter, which
 * answers through the view methods. Those methods open a result screen, a failure screen carrying
 * a return tag, or pop this screen. Back presses are absorbed through isReady: the first press
 * shows a toast, and a second press inside the window cancels the order.
 */
package app.meldelix.order

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.fragment.BaseMvpFragment
import app.base.fragment.formatBynOf
import app.base.fragment.formatDateOf
import app.cafe.result.CafePaymentResultFragment
import app.goods.adapters.CafeCalculationAdapter
import app.receipt.failure.PaymentFailFragment
import app.cafe.list.CafeListFragment
import app.stations.StationsFragment
import by.st.dp.activities.home.HomeActivity
import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.common.DpException
import by.st.dp.beans.goods.cafe.CafeMeldelixResponse
import by.st.dp.beans.receipt.GoodReceipt
import by.st.drivepay.R
import com.google.android.material.tabs.TabLayout
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CafeCalculationFragment : BaseMvpFragment<MeldelixOrderContract, MeldelixOrderView>(), MeldelixOrderView {

	/**
	 * Both arguments are read lazily and asserted non-null, so the fragment must be created with
	 * these keys in its arguments or the first access throws.
	 */
	private val goodReceipt: GoodReceipt by lazy { arguments?.getParcelable<GoodReceipt>("GOOD_RECEIPT")!! }
	private val meanOfPayment: MeanOfPayment by lazy { arguments?.getParcelable<MeanOfPayment>("MEAN_OF_PAYMENT_EXTRA")!! }
	private lateinit var goodsWarningRVAdapter: CafeCalculationAdapter

	/**
	 * Built on first use because it needs an attached context to create the toast.
	 */
	private val closeToast: Toast by lazy { Toast.makeText(requireContext(), getString(R.string.goods_cafe_calculation_close_order), Toast.LENGTH_SHORT) }
	/**
	 * True only during the three-second window after a first back press.
	 */
	private var backPressedPending: Boolean = false

	override fun createPresenter(): MeldelixOrderContract {
		return MeldelixOrderPresenter()
	}

	override fun showMeldelixResponse(meldelixResponse: CafeMeldelixResponse) {
		// Passes the presenter's response to the result screen under the MELDELIX_RESPONSE key.
		activityHelper.addScreen(CafePaymentResultFragment().apply {
			arguments = Bundle().apply {
				putParcelable("MELDELIX_RESPONSE", meldelixResponse)
			}
		}, CafePaymentResultFragment.TAG)
	}

	override fun showCancelSuccess() {
		activityHelper.popScreen()
	}

	override fun showError(throwable: Throwable) {
		// Generic errors show the localized message, and the failure screen is given the stations
		// screen tag. Recurring errors below show the exception description with the cafe list tag
		// instead.
		activityHelper.addScreen(PaymentFailFragment.newInstance(throwable.localizedMessage, StationsFragment.TAG),
				PaymentFailFragment.TAG)
	}

	override fun showRecurringError(error: DpException) {
		activityHelper.addScreen(PaymentFailFragment.newInstance(error.description, CafeListFragment.TAG),
				PaymentFailFragment.TAG)
	}

	// A second back press within 3 seconds cancels the order
	override val isReady: Boolean get() {
		// The first press arms the flag, and a coroutine clears it after 3000 ms. The coroutine
		// runs in lifecycleScope, so it is cancelled with the fragment's lifecycle. Both branches
		// return false.
		if (backPressedPending) {
			closeToast.cancel()
			(presenter as MeldelixOrderContract).cancelOrder2(goodReceipt.checkNo ?: "")
		} else {
			closeToast.show()
			backPressedPending = true
			lifecycleScope.launch {
				delay(3000)
				backPressedPending = false
			}
		}
		return false
	}

	override fun getLayoutId(): Int {
		return R.layout.fragment_cafe_calculation
	}

	override fun onFragmentCreate(savedInstanceState: Bundle?) {
		(presenter as MeldelixOrderContract).onDestroy()
		(baseMvpActivity as? HomeActivity)?.let {
			it.findViewById<Toolbar>(R.id.toolbar)!!.visibility = View.VISIBLE
			it.findViewById<TabLayout>(R.id.toolbarTabs)!!.visibility = View.GONE
			it.findViewById<TextView>(R.id.toolbarTitle)!!.setText(R.string.goods_cafe_calculation_toolbar_title)
			it.findViewById<TextView>(R.id.toolbarTitle)!!.visibility = View.VISIBLE
			it.supportActionBar?.setDisplayHomeAsUpEnabled(false)
			it.setToolbarActions()
		}
		goodReceipt.let {
			requireView().findViewById<TextView>(R.id.tvStationName)!!.text = it.gasStationName
			requireView().findViewById<TextView>(R.id.tv_unp_val)!!.text = it.gasStationAddress
			// The sum shown is before discount: with discount 1.50 and totalAmount 8.50,
			// formatBynOf receives 10.00.
			requireView().findViewById<TextView>(R.id.tvSum)!!.text = formatBynOf(it.discount + it.totalAmount)
			requireView().findViewById<TextView>(R.id.tvDiscount)!!.text = formatBynOf(it.discount)
			requireView().findViewById<TextView>(R.id.tvTotalAmount)!!.text = formatBynOf(it.totalAmount)
			// A null or empty loyalty card number falls back to the unknown string.
			requireView().findViewById<TextView>(R.id.tvLoyaltyCard)!!.text = if (!it.loyalCardNumber.isNullOrEmpty()) it.loyalCardNumber else getString(R.string.unknown)
			requireView().findViewById<TextView>(R.id.tvPaymentCard)!!.text = it.paymentCardNumber
			// The points row is made visible only when bonusPoint is non-null, and toInt drops any
			// fractional part.
			it.bonusPoint?.let { bonusPoint ->
				requireView().findViewById<LinearLayout>(R.id.container6)!!.visibility = View.VISIBLE
				requireView().findViewById<TextView>(R.id.tvLoyalPoints)!!.text = bonusPoint.toInt().toString()
			}
			// The error text and its divider are shown only for a non-null basketError.
			if (it.basketError != null) {
				requireView().findViewById<TextView>(R.id.tvErrorDescription)!!.visibility = View.VISIBLE
				requireView().findViewById<View>(R.id.dividerError)!!.visibility = View.VISIBLE
				requireView().findViewById<TextView>(R.id.tvErrorDescription)!!.text = it.basketError
			}
			// Without toTime the whole date row is hidden rather than left blank.
			it.toTime?.let { toTime ->
				requireView().findViewById<TextView>(R.id.tv_date_val)!!.text = formatDateOf(toTime.toLong())
			} ?: run { requireView().findViewById<LinearLayout>(R.id.container_date)!!.visibility = View.GONE }
			// Payment is disabled when every item has an error. Because all is true for an empty
			// list, an order with no items is also disabled.
			if (it.items.all { it.error != null })
				requireView().findViewById<Button>(R.id.btnMakePayment)!!.isEnabled = false;

			// The check number falls back to an empty string when absent; confirm and cancel both
			// pass it this way.
			requireView().findViewById<Button>(R.id.btnMakePayment)!!
					.setOnClickListener {
						(presenter as MeldelixOrderContract).confirmPayment(goodReceipt.checkNo ?: "", meanOfPayment)
					}

			requireView().findViewById<Button>(R.id.btnCancelPayment)!!
					.setOnClickListener {
						(presenter as MeldelixOrderContract).cancelOrder2(goodReceipt.checkNo ?: "")
					}

			// The adapter receives the receipt's items list directly.
			goodsWarningRVAdapter = CafeCalculationAdapter(requireContext(), it.items)
			requireView().findViewById<RecyclerView>(R.id.rvGoods)!!.isNestedScrollingEnabled = false
			requireView().findViewById<RecyclerView>(R.id.rvGoods)!!.layoutManager = LinearLayoutManager(requireContext())
			requireView().findViewById<RecyclerView>(R.id.rvGoods)!!.adapter = goodsWarningRVAdapter
			// Vertical dividers use the item_divider drawable; the non-null assertion throws if it
			// cannot be loaded.
			requireView().findViewById<RecyclerView>(R.id.rvGoods)!!.addItemDecoration(DividerItemDecoration(requireContext(), LinearLayout.VERTICAL)
					.apply {
						setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.item_divider)!!)
					}
			)
		}
	}

	override fun onViewReady(savedInstanceState: Bundle?) {
	}

	companion object {
		/**
		 * The simple class name serves as this screen's tag, in the same way other fragments' TAG
		 * values are passed to addScreen.
		 */
		@JvmField
		val TAG: String = CafeCalculationFragment::class.java.simpleName
	}
}
