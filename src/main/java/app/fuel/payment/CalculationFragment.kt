/*
 * A payment calculation screen that shows a fuel dispenser's station, nozzle and price. It lets
 * the user pick a payment means and a vehicle in separate selection activities, and enter fuel by
 * volume or by amount in a two-tab pager. User actions go to the presenter, cast to
 * PaymentContract, and the presenter answers through PaymentView methods such as showDispenser,
 * showPaymentDetails and showPaymentResult. Selections come back through onActivityResult, keyed
 * by the two request codes, and are passed to the presenter's setters. Bonus points arrive through
 * presenter LiveData, which reveals a loyalty card and a dialog for choosing how many points to
 * use.
 */
package app.fuel.payment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import by.st.dp.activities.payment.PaymentActivity
import by.st.dp.activities.select.card.SelectMeanOfPaymentActivity
import by.st.dp.activities.select.vehicle.SelectVehicleActivity
import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.payment.CalculateOrderResponse
import by.st.dp.beans.payment.Dispenser
import by.st.dp.beans.payment.FullDispenserInfo
import by.st.dp.beans.vehicle.Vehicle
import by.st.dp.beans.vehicle.Vehicles
import by.st.dp.beans.vehicle.isNotEmpty
import app.ui.dialog.BonusPointsDialog
import app.ui.dialog.TextDialogBuilder
import app.base.fragment.BaseMvpFragment
import app.base.fragment.formatBynOf
import app.base.fragment.formatMeanOfPaymentName
import app.base.fragment.formatVehicleName
import app.fuel.input.FuelAmountFragment
import app.fuel.input.FuelInput
import app.fuel.input.FuelVolumeFragment
import app.fuel.tank.TankSizeDialog
import app.payment.order.OrderFragment
import app.ui.pager.TabFragmentAdapter
import app.ui.validation.ValidationResult
import by.st.dp.views.EnhancedWrapContentViewPager
import by.st.dp.views.IconTextField
import by.st.drivepay.R
import com.google.android.material.tabs.TabLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

class CalculationFragment : BaseMvpFragment<PaymentPresenter, PaymentView>(), PaymentView {

    @LayoutRes
    override fun getLayoutId(): Int = R.layout.fragment_calculation

    companion object {
        val CLASS_NAME: String = CalculationFragment::class.java.canonicalName!!

        /**
         * Matched in onActivityResult to route a returned payment means to setMeanOfPayment.
         */
        const val REQUEST_MEAN_OF_PAYMENT = 53959

        /**
         * Matched in onActivityResult to route a returned vehicle to setVehicle.
         */
        const val REQUEST_VEHICLE = 55155
    }

    /**
     * Read on first access, which happens in createPresenter. The arguments must already hold
     * FULL_DISPENSER_INFO_EXTRA by then: requireArguments throws when there are no arguments, and
     * the !! throws when the key is missing.
     */
    private val fullDispenserInfo by lazy {
        val arguments = requireArguments()
        val info = arguments.getParcelable<FullDispenserInfo>("FULL_DISPENSER_INFO_EXTRA")
        info!!
    }

    /**
     * Built only on the first showDispenserInfo call and reused afterwards, so the pager pages are
     * never rebuilt.
     */
    private var viewPagerAdapter: TabFragmentAdapter? = null
    /**
     * Replaced on every askTankSize call, so it always holds the latest dialog.
     */
    private var setFullTankDialog: TankSizeDialog? = null
    /**
     * Assigned only in showFullTankDialog; reading it before that call throws.
     */
    private lateinit var disclaimerDialog: MaterialDialog
    /**
     * Assigned only when the bonus LiveData emits a positive value, and rebuilt on each such
     * emission.
     */
    private lateinit var bonusPointsDialog: BonusPointsDialog



    /**
     * Asks the presenter for initial data before wiring the listeners. Every lookup here uses
     * requireView, so this must run after the view exists.
     */
    override fun onFragmentCreate(savedInstanceState: Bundle?) {
        (presenter as PaymentContract).showInitialData()

        requireView().findViewById<IconTextField>(R.id.ctvPaymentCard)!!.setOnClickListener {
            (presenter as PaymentContract).showPaymentMethods()
        }

        requireView().findViewById<IconTextField>(R.id.ctvVehicle)!!.setOnClickListener {
            (presenter as PaymentContract).showVehicleInfo()
        }

        requireView().findViewById<Button>(R.id.btnNext)!!.setOnClickListener {
            // Takes whichever pager page is showing and casts it to FuelInput, so every page added
            // in showDispenserInfo has to implement FuelInput. The page's unit type and value then
            // go to calculateOrder.
            val currentFragment = requireView().findViewById<EnhancedWrapContentViewPager>(R.id.viewPager)!!.let {
                val pagerAdapter = it.adapter as TabFragmentAdapter
                pagerAdapter.getItem(it.currentItem) as FuelInput
            }

            (presenter as PaymentContract).calculateOrder(currentFragment.fuelUnitType, currentFragment.getValue())
        }

        // The bonus points text is clickable only while the box is checked, and each change is
        // also passed to the presenter.
        requireView().findViewById<AppCompatCheckBox>(R.id.vLoyaltyCheckbox)!!.setOnCheckedChangeListener { _, isChecked ->

            requireView().findViewById<TextView>(R.id.vBonusPoints)!!.apply {
                isEnabled = isChecked
            }

            (presenter as PaymentContract).setUseBonusPoints(isChecked)
        }

        (presenter as PaymentContract).bonusPointsLiveData.observe(this, Observer { bonus ->
            if (bonus > 0) {
                // Only a positive count reveals the card. A zero or negative count leaves its
                // visibility unchanged, because this observer never hides it.
                requireView().findViewById<CardView>(R.id.vLoyaltyBonusCard)!!.apply {
                    visibility = View.VISIBLE
                }
                requireView().findViewById<TextView>(R.id.vBonusPoints)!!.apply {
                    // The plural form is chosen by the count; for example, 5 picks the form for 5
                    // and also fills in "5" as the format argument.
                    text = resources.getQuantityString(by.st.drivepay.R.plurals.cafe_list__bonus_points, bonus, bonus.toString())
                    setOnClickListener {
                        // The listener is registered before the dialog is assigned, but it only
                        // runs on a click, and by then the assignment a few lines below has
                        // already run.
                        bonusPointsDialog.show()
                    }

                    // Seeded with the presenter's current bonus points. The callback truncates the
                    // chosen value with toInt(), uses it both for the plural form and for
                    // setBonusPoints, and passes the raw value as the format argument.
                    bonusPointsDialog = BonusPointsDialog(requireContext(), (presenter as PaymentContract).getBonusPoints()) { bonusPoints ->
                        text = resources.getQuantityString(by.st.drivepay.R.plurals.cafe_list__bonus_points, bonusPoints.toInt(), bonusPoints)
                        (presenter as PaymentContract).setBonusPoints(bonusPoints.toInt())
                    }
                }
            }
        })


    }

    /**
     * The toolbar title is set only when the host is a PaymentActivity; with any other host the
     * safe cast yields null and nothing happens.
     */
    override fun onViewReady(savedInstanceState: Bundle?) {
        (baseMvpActivity as? PaymentActivity)?.showToolbar(R.string.calculation_toolbar_title)
    }

    /**
     * Closes the host activity rather than showing any dialog.
     */
    override fun showDisclaimer() {
        activityHelper.finishActivity()
    }

    override fun showDispenser(dispenser: Dispenser) {

        with(requireView()) {
            findViewById<TextView>(R.id.stationName)!!.text = dispenser.stationName

            findViewById<TextView>(R.id.stationAddress)!!.text = dispenser.stationAddress

            // Fills the template with the dispenser number first and the nozzle number second.
            findViewById<TextView>(R.id.dispenserAndNozzleNumber)!!.text = getString(
                R.string.payment_pump_and_nozzle_numbers,
                dispenser.number,
                dispenser.nozzleNumber
            )

            findViewById<TextView>(R.id.fuelTypeView)!!.text = dispenser.fuelType

            // The per-litre price is formatted with formatBynOf and then inserted into the price
            // template.
            findViewById<TextView>(R.id.fuelPrice)!!.text =
                getString(R.string.payment_pump_fuel_price, formatBynOf(dispenser.fuelPricePerLitre))
        }
    }

    /**
     * Because the adapter is created only once, the price baked into FuelAmountFragment comes from
     * the first call. Later calls with a different dispenser reuse the same pages.
     */
    override fun showDispenserInfo(dispenser: Dispenser) {

        if (viewPagerAdapter == null) {
            viewPagerAdapter = TabFragmentAdapter(childFragmentManager).apply {
                // Tab order matters: volume is index 0 and amount is index 1, and the Next button
                // reads whichever one is current.
                addFragment(FuelVolumeFragment(), getString(R.string.payment_count))
                addFragment(
                    FuelAmountFragment().apply {
                        arguments = Bundle().apply {
                            // Gives the amount page the per-litre price under PRICE_EXTRA.
                            putDouble("PRICE_EXTRA", dispenser.fuelPricePerLitre)
                        }
                    },
                    getString(R.string.payment_sum)
                )
            }
        }

        // The adapter is set before the tabs are bound, so setupWithViewPager can build the tabs
        // from the adapter's page titles.
        requireView().findViewById<ViewPager>(R.id.viewPager)!!.adapter = viewPagerAdapter
        requireView().findViewById<TabLayout>(R.id.viewPagerTabs)!!.apply {
            setupWithViewPager(
                requireView().findViewById<EnhancedWrapContentViewPager>(R.id.viewPager)!!
            )
        }
    }

    /**
     * Pushes the order screen with the calculation result, the payment means and the vehicle under
     * fixed keys; the vehicle may be null.
     */
    override fun showPaymentResult(order: CalculateOrderResponse, meanOfPayment: MeanOfPayment, vehicle: Vehicle?) {

        activityHelper.addScreen(OrderFragment().apply {
            arguments = Bundle().apply {
                putParcelable("ORDER_EXTRA", order)
                putParcelable("CURRENT_MEAN_OF_PAYMENT_EXTRA", meanOfPayment)
                putParcelable("CURRENT_VEHICLE_EXTRA", vehicle)
            }
        }, OrderFragment.TAG)
    }

    /**
     * The dialog can be cancelled. Dismissing it any way other than the positive button never
     * calls successCallback, and the positive button dismisses the dialog before it runs the
     * callback.
     */
    override fun showFullTankDialog(successCallback: () -> Unit) {
        disclaimerDialog = TextDialogBuilder(requireContext()).build {
            setTitle(getString(R.string.dialog_full_tank_disclaimer_title))
            setMessage(getString(R.string.dialog_full_tank_disclaimer_text))
            cancelable = true
            setPositiveText(getString(R.string.dialog_full_tank_disclaimer_positive_btn))
            setPositiveCallback {
                dismiss()
                successCallback.invoke()
            }
        }

        disclaimerDialog.show()
    }

    override fun askTankSize(
        vehicle: Vehicle,
        successCallback: (Double) -> Unit,
        errorCallback: (Throwable) -> Unit
    ) {
        // Each request gets its own dialog, for its own vehicle and callbacks
        setFullTankDialog =
            TankSizeDialog(requireContext(), vehicle, successCallback, errorCallback)

        // The tank size dialog is shown, and the keyboard opens for the tank size field at once,
        // so the user can type right away.
        setFullTankDialog!!.apply {
            dialog.show()
            tankSizeField.showKeyboard()
        }
    }

    /**
     * At most one message is shown. VALUE_IS_NOT_VALID wins over MEAN_OF_PAYMENT_IS_NOT_SELECTED,
     * so a result carrying both shows only the input value message. MEANS_OF_PAYMENT_IS_EMPTY
     * produces no message here.
     */
    override fun showValidationErrors(validatorResult: ValidationResult<ValidationError>.Result) {

        if (validatorResult.errorTags.contains(ValidationError.VALUE_IS_NOT_VALID)) {
            showMessage(R.string.payment_error_input_value_message)
        } else if (validatorResult.errorTags.contains(ValidationError.MEAN_OF_PAYMENT_IS_NOT_SELECTED)) {
            showMessage(R.string.payment_error_mean_of_payment_is_unselected_message)
        }
    }

    /**
     * Opens the payment means picker with the current choice. The picked value comes back in
     * onActivityResult under REQUEST_MEAN_OF_PAYMENT.
     */
    override fun showMeansOfPayment(currentMeanOfPayment: MeanOfPayment?, meansOfPayment: MeansOfPayment) {
        startActivityForResult(
            SelectMeanOfPaymentActivity.createIntent(requireContext(), currentMeanOfPayment, meansOfPayment),
            REQUEST_MEAN_OF_PAYMENT
        )
    }

    /**
     * Opens the vehicle picker with the current choice. The picked vehicle comes back in
     * onActivityResult under REQUEST_VEHICLE.
     */
    override fun showVehicle(currentVehicle: Vehicle?, vehicles: Vehicles) {
        startActivityForResult(
            SelectVehicleActivity.createIntent(requireContext(), currentVehicle, vehicles),
            REQUEST_VEHICLE
        )
    }

    override fun showNoVehicle() {
        showMessage(R.string.dialog_full_tank_is_missing)
    }

    /**
     * This is the first access to the lazy dispenser info, so the argument checks run here.
     */
    override fun createPresenter(): PaymentPresenter = PaymentPresenter(fullDispenserInfo)

    /**
     * The presenter changes only on RESULT_OK with a non-null extra. A cancelled or empty result
     * leaves the current selection unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {

            REQUEST_VEHICLE -> {

                if (resultCode == AppCompatActivity.RESULT_OK) {
                    data?.getParcelableExtra<Vehicle>("CURRENT_VEHICLE_RESULT_EXTRA")?.let {
                        (presenter as PaymentContract).setVehicle(it)
                    }
                }
            }

            REQUEST_MEAN_OF_PAYMENT -> {
                if (resultCode == AppCompatActivity.RESULT_OK) {
                    val meanOfPayment = data?.getParcelableExtra<MeanOfPayment>("CURRENT_MEAN_OF_PAYMENT_RESULT_EXTRA")

                    meanOfPayment?.let { (presenter as PaymentContract).setMeanOfPayment(meanOfPayment) }
                }
            }
        }

        // Called after the switch for every request code, whether it is known or not.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Refreshes the payment means row and the vehicle row, each with its own divider, from the
     * current choices and the available lists.
     */
    override fun showPaymentDetails(
        currentMeanOfPayment: MeanOfPayment?,
        meansOfPayment: MeansOfPayment,
        currentVehicle: Vehicle?,
        vehicles: Vehicles
    ) {

        // divider2 shows when either list has entries; for example, no cards but one vehicle still
        // shows it.
        if (meansOfPayment.isNotEmpty || vehicles.isNotEmpty()) {
            requireView().findViewById<View>(R.id.divider2)!!.visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.divider2)!!.visibility = View.GONE
        }

        when {
            // The payment field stays visible in all three branches; only its content changes. A
            // current choice shows its formatted name and leaves the hint as it was, a non-empty
            // list shows the "unselected" hint, and an empty list shows the "empty" hint.
            currentMeanOfPayment != null -> {

                requireView().findViewById<IconTextField>(R.id.ctvPaymentCard)!!.run {
                    value = formatMeanOfPaymentName(currentMeanOfPayment)
                }
                requireView().findViewById<IconTextField>(R.id.ctvPaymentCard)!!.run {
                    visibility = View.VISIBLE
                }
            }
            meansOfPayment.isNotEmpty -> {
                requireView().findViewById<IconTextField>(R.id.ctvPaymentCard)!!.run {
                    this.value = null
                    this.hint = getString(R.string.payment_error_mean_of_payment_is_unselected)
                }

                requireView().findViewById<IconTextField>(R.id.ctvPaymentCard)!!.run {
                    visibility = View.VISIBLE
                }
            }
            else -> {
                requireView().findViewById<IconTextField>(R.id.ctvPaymentCard)!!.run {
                    this.value = null
                    this.hint = getString(R.string.payment_error_means_of_payment_is_empty)
                }

                requireView().findViewById<IconTextField>(R.id.ctvPaymentCard)!!.run {
                    visibility = View.VISIBLE
                }
            }
        }

        // divider3 depends only on the vehicle list.
        if (vehicles.isNotEmpty()) {
            requireView().findViewById<View>(R.id.divider3)!!.visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.divider3)!!.visibility = View.GONE
        }

        when {
            // Unlike the payment field, the vehicle field is hidden when there is no current
            // vehicle and the vehicle list is empty.
            currentVehicle != null -> {
                requireView().findViewById<IconTextField>(R.id.ctvVehicle)!!.run {
                    value = formatVehicleName(currentVehicle)
                }

                requireView().findViewById<IconTextField>(R.id.ctvVehicle)!!.run {
                    visibility = View.VISIBLE
                }
            }
            vehicles.isNotEmpty() -> {
                requireView().findViewById<IconTextField>(R.id.ctvVehicle)!!.run {
                    value = null
                    this.hint = getString(R.string.payment_error_vehicle_is_unselected)
                }

                requireView().findViewById<IconTextField>(R.id.ctvVehicle)!!.run {
                    visibility = View.VISIBLE
                }
            }
            else -> {
                // The value is cleared before hiding, so a vehicle shown earlier does not remain
                // in the field.
                requireView().findViewById<IconTextField>(R.id.ctvVehicle)!!.run {
                    value = null
                }
                requireView().findViewById<IconTextField>(R.id.ctvVehicle)!!.run {
                    visibility = View.GONE
                }
            }
        }
    }


}
