/*
 * Screen where the user fills a cafe order, picks a pickup date and time, a means of payment and
 * loyalty points, and then orders through the presenter. newInstance puts the goods response, the
 * means of payment and the station id into the arguments, and the lazy properties read them back.
 * onFragmentCreate resets the counts and wires the list, the pickers, the payment card and the buy
 * button. The listener classes in this package read and write this fragment's views and the fields
 * goods, bonusPoints and loyaltyEnabled. The presenter answers through the PaymentSelectView
 * methods to update the payment card and bonus widgets or to open the receipt.
 */
package app.cafe.list

import app.base.fragment.FormatUtils
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.meldelix.order.CafeCalculationFragment
import app.base.fragment.BaseMvpFragment
import app.base.fragment.Formats
import app.goods.adapters.rows.CafeAdapter
import app.ui.dialog.BonusPointsDialog
import by.st.dp.activities.home.HomeActivity
import by.st.dp.activities.select.card.SelectMeanOfPaymentActivity
import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.goods.cafe.CafeGoodsResponse
import by.st.dp.beans.goods.coffee.GoodsItem
import by.st.dp.beans.profile.LoyaltyCardBonusResponse
import by.st.dp.beans.receipt.GoodReceipt
import by.st.dp.views.PaymentCardView
import by.st.drivepay.R
import com.jay.widget.StickyHeadersLinearLayoutManager
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import org.threeten.bp.OffsetDateTime

class CafeListFragment : BaseMvpFragment<PaymentSelectPresenter, PaymentSelectView>(), PaymentSelectView {

    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.fragment_cafe_list
    }

    override fun onViewReady(savedInstanceState: Bundle?) {

    }

    override fun onFragmentCreate(savedInstanceState: Bundle?) {
        // The means of payment goes to the presenter before anything is shown; the !! throws if
        // the arguments lack that key.
        arguments?.let {
            (presenter as PaymentSelectPresenter).onMeansOfPaymentLoaded(
                it.getParcelable<MeansOfPayment>("MEANS_OF_PAYMENT_EXTRA")!!
            )
        }

        (baseMvpActivity as? HomeActivity)?.showToolbarWithActions(R.string.goods_coffee_list_toolbar_title)

        // goods is computed once per fragment instance, so without this reset the counts from an
        // earlier view would remain.
        goods.forEach {
            it.count = 0
        }
        val rvLayoutManager: RecyclerView.LayoutManager = StickyHeadersLinearLayoutManager<CafeAdapter>(requireContext())
        // The adapter gets the same goods list, so count changes made through it are what the sum
        // and the order read. UpdateStateAction is passed as the callback that recomputes the
        // totals.
        coffeeAdapter = CafeAdapter(requireContext(), goods, UpdateStateAction(this))
        requireView().findViewById<RecyclerView>(R.id.rvGoods)!!.layoutManager = rvLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rvGoods)!!.adapter = coffeeAdapter

        // currentDateTime is set each time the view is shown, to now plus minTimeForOrder minutes.
        currentDateTime = OffsetDateTime.now().plusMinutes(cafeGoodsResponse.minTimeForOrder.toLong())
        var dateTime: OffsetDateTime = currentDateTime
        requireView().findViewById<TextView>(R.id.vDatePicker)!!.text = FormatUtils.formatLocalDate(this, dateTime.toLocalDate())
        requireView().findViewById<TextView>(R.id.vDatePicker)!!.setOnClickListener(DatePickerClickListener(this))

        // Earliest time is now plus minTimeForOrder minutes, e.g. 10:50 + 15 = 11:05. Past
        // midnight (23:50 + 15 = 00:05) the date label shows the next day.
        requireView().findViewById<TextView>(R.id.vTimePicker)!!.text = FormatUtils.formatLocalTime(
            this,
            dateTime.toLocalTime()
        )
        requireView().findViewById<TextView>(R.id.vTimePicker)!!.setOnClickListener(TimePickerClickListener(this))

        // Kind 0 makes a tap on the payment card ask the presenter for payment options.
        requireView().findViewById<PaymentCardView>(R.id.pivPaymentCard)!!
            .setOnClickListener(ActionClickListener(
                kind = 0,
                fragment = this
            ))

        // The pre-sum is the sum of price times count, e.g. 2.5×2 + 3×1 = 8.0. Right after the
        // reset every count is 0, so it starts at zero.
        requireView().findViewById<TextView>(R.id.vPreSum)!!.text = FormatUtils.formatBynOf(this, goods.fold(0.0) { subSum, good -> subSum + good.price * good.count })
        requireView().findViewById<Button>(R.id.btnBuy)!!
            .setOnClickListener(ActionClickListener(
                kind = 1,
                fragment = this
            ))

        // Right after the reset every count is 0, so the button starts disabled until
        // UpdateStateAction sees a count above zero.
        requireView().findViewById<Button>(R.id.btnBuy)!!.isEnabled = goods.any { goodItem -> goodItem.count != 0 }
    }

    /**
     * Placeholder value; onFragmentCreate replaces it with the earliest allowed order time.
     */
    private var currentDateTime: OffsetDateTime = OffsetDateTime.now()

    /**
     * Shown when means of payment exist but none is selected.
     */
    override fun showPaymentList() {
        requireView().findViewById<PaymentCardView>(R.id.pivPaymentCard)!!
            .value = getString(R.string.payment_error_mean_of_payment_is_unselected)
        requireView().findViewById<PaymentCardView>(R.id.pivPaymentCard)!!.visibility = View.VISIBLE
    }

    override fun showPaymentSelection(
        currentMeanOfPayment: MeanOfPayment?,
        meansOfPayment: MeansOfPayment
    ) {
        // The chosen means comes back through onActivityResult under REQUEST_MEAN_OF_PAYMENT.
        startActivityForResult(
            SelectMeanOfPaymentActivity.createIntent(
                requireContext(),
                currentMeanOfPayment,
                meansOfPayment
            ),
            REQUEST_MEAN_OF_PAYMENT
        )
    }

    /**
     * Pushes the calculation screen with the receipt and the means used, passed as arguments under
     * the keys that screen reads.
     */
    override fun showReceipt(goodReceipt: GoodReceipt, meanOfPayment: MeanOfPayment) {
        activityHelper.addScreen(
            CafeCalculationFragment().apply {
                arguments = bundleOf(
                    "GOOD_RECEIPT" to goodReceipt,
                    "MEAN_OF_PAYMENT_EXTRA" to meanOfPayment
                )
            },
            CafeCalculationFragment.TAG
        )
    }

    override fun showMainMeanOfPayment(meanOfPayment: MeanOfPayment) {
        requireView().findViewById<PaymentCardView>(R.id.pivPaymentCard)!!.value = FormatUtils.formatMeanOfPaymentName(this, meanOfPayment)
        requireView().findViewById<PaymentCardView>(R.id.pivPaymentCard)!!.visibility = View.VISIBLE
    }

    override fun showNoPaymentMeans() {
        requireView().findViewById<PaymentCardView>(R.id.pivPaymentCard)!!.value = getString(R.string.payment_error_means_of_payment_is_empty)
        requireView().findViewById<PaymentCardView>(R.id.pivPaymentCard)!!.visibility = View.VISIBLE
    }

    override fun showBonusProgress() {
        requireView().findViewById<ProgressBar>(R.id.vLoyaltyProgress)!!.visibility = View.VISIBLE
    }

    override fun hideBonusProgress() {
        requireView().findViewById<ProgressBar>(R.id.vLoyaltyProgress)!!.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only RESULT_OK with a non-null extra changes the selection; a cancel or a missing extra
     * leaves the current means as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_MEAN_OF_PAYMENT -> {
                if (resultCode == Activity.RESULT_OK)
                    (data?.getParcelableExtra(
                        "CURRENT_MEAN_OF_PAYMENT_RESULT_EXTRA"
                    ) as MeanOfPayment?)?.let {
                        (presenter as PaymentSelectPresenter).selectMeanOfPayment(it)
                    }
            }
            else -> {
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun createPresenter(): PaymentSelectPresenter {
        // stationId reads the arguments through requireArguments, so the fragment must have been
        // built by newInstance before the presenter is created.
        return PaymentSelectPresenterImpl(stationId)
    }

    /**
     * Stores the balance, enables loyalty only for a nonzero balance, and wires the checkbox and
     * the dialog that can lower the points sent.
     */
    override fun showBonusPoints(loyaltyBonusPoints: Int) {
        this.bonusPoints = loyaltyBonusPoints

        // With a zero balance the checkbox and label keep their layout state, but the order still
        // sends 0 because bonusPoints is 0.
        if (bonusPoints != 0) {
            requireView().findViewById<AppCompatCheckBox>(R.id.vLoyaltyCheckbox)!!.isEnabled = true
            requireView().findViewById<AppCompatCheckBox>(R.id.vLoyaltyCheckbox)!!.isChecked = true
            requireView().findViewById<TextView>(R.id.vBonusPoints)!!.isEnabled = true
        }

        // The checkbox drives loyaltyEnabled, which ActionClickListener checks before sending
        // bonusPoints.
        requireView().findViewById<AppCompatCheckBox>(R.id.vLoyaltyCheckbox)!!.setOnCheckedChangeListener {
            buttonView: CompoundButton?, isChecked: Boolean ->
            this.loyaltyEnabled = isChecked
            requireView().findViewById<TextView>(R.id.vBonusPoints)!!.isEnabled = isChecked
        }

        // Each call makes a new dialog seeded with the current balance. Entering "50" shows the
        // plural label for 50 and sets bonusPoints to 50; parseInt throws on text that is not an
        // integer.
        this.bonusPointsDialog = BonusPointsDialog(requireContext(), bonusPoints) { points ->
            requireView().findViewById<TextView>(R.id.vBonusPoints)!!.text = resources.getQuantityString(
                R.plurals.cafe_list__bonus_points,
                Integer.parseInt(points),
                points)
            bonusPoints = Integer.parseInt(points)
        }

        requireView().findViewById<TextView>(R.id.vBonusPoints)!!.apply {
            // Any value of 0 or below shows the unknown string instead of a count.
            text = if (bonusPoints > 0) {
                resources.getQuantityString(
                    R.plurals.cafe_list__bonus_points,
                    bonusPoints,
                    bonusPoints.toString()
                )
            } else {
                getString(R.string.unknown)
            }

            setOnClickListener {
                // The lateinit dialog is assigned earlier in this same method, so this click never
                // finds it uninitialized.
                this@CafeListFragment.bonusPointsDialog.show()
            }
        }
    }

    val stationId by lazy { requireArguments().getInt("STATION_ID_EXTRA") }
    /**
     * cafeGoodsResponse and goods read the same argument, and a missing one throws on first
     * access.
     */
    internal val cafeGoodsResponse by lazy { arguments?.getParcelable<CafeGoodsResponse>("STATION_RESPONSE_EXTRA") !! }
    val goods by lazy { arguments?.getParcelable<CafeGoodsResponse>("STATION_RESPONSE_EXTRA")?.goods!! as ArrayList<GoodsItem> }
    private lateinit var coffeeAdapter: CafeAdapter

    lateinit var bonusPointsDialog: BonusPointsDialog
    /**
     * The amount sent with an order; the dialog can lower it below the loaded balance.
     */
    var bonusPoints: Int = 0
    /**
     * Starts true and follows the checkbox once showBonusPoints wires it.
     */
    var loyaltyEnabled = true

    companion object {

        val TAG: String = CafeListFragment::class.java.canonicalName!!

        /**
         * Matches the payment selection result in onActivityResult.
         */
        const val REQUEST_MEAN_OF_PAYMENT = 53959

        /**
         * Writes the bundle keys that the lazy properties and onFragmentCreate read;
         * LOYAL_CARD_BONUS_RESPONSE_EXTRA is stored alongside them.
         */
        fun newInstance(
            cafeGoodsResponse: CafeGoodsResponse,
            loyaltyCardBonusResponse: LoyaltyCardBonusResponse,
            meansOfPayment: MeansOfPayment,
            stationId: Int
        ): CafeListFragment {
            val args = Bundle()

            args.putParcelable("STATION_RESPONSE_EXTRA", cafeGoodsResponse)
            args.putParcelable("LOYAL_CARD_BONUS_RESPONSE_EXTRA", loyaltyCardBonusResponse)
            args.putParcelable("MEANS_OF_PAYMENT_EXTRA", meansOfPayment)
            args.putInt("STATION_ID_EXTRA", stationId)

            val fragment = CafeListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
