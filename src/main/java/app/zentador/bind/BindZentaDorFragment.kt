/*
 * Screen holding the card-number and PIN form. Its button passes both texts to the
 * BindZentaDorPresenter created here, which validates them and calls back through
 * BindZentaDorView. Callbacks come in a fixed order: validation errors first, then showProgress,
 * and finally hideProgress followed by either success or showError2. A successful bind shows a
 * message and leaves the screen.
 */
package app.zentador.bind

import android.os.Bundle
import android.widget.Button
import app.base.fragment.BaseMvpFragment
import app.ui.validation.ValidationResult
import by.st.dp.activities.home.HomeActivity
import by.st.dp.activities.payment.PaymentActivity
import by.st.dp.views.SmallEditField
import by.st.drivepay.R
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

/**
 * Display form for binding Fuel Card
 *
 */
class BindZentaDorFragment : BaseMvpFragment<BindZentaDorPresenterContract, BindZentaDorView>(), BindZentaDorView {
    companion object {
        val canonicalName: String = BindZentaDorFragment::class.java.canonicalName
    }

    override fun getLayoutId(): Int = R.layout.fragment_bind_fuel_card

    override fun showValidationErrors(result: ValidationResult<ZentaDorValidationError>.Result) {
        if (result.errorTags.contains(ZentaDorValidationError.CARD_NUMBER_IS_EMPTY)) {
            // Each tag maps to one field, so both fields can be flagged in a single pass.
            requireView().findViewById<SmallEditField>(R.id.vCardNumber)!!
                    .error = getString(R.string.fuel_card_number_empty_error)
        }
        if (result.errorTags.contains(ZentaDorValidationError.PIN_CODE_IS_EMPTY)) {
            requireView().findViewById<SmallEditField>(R.id.vCardPinCode)!!
                    .error = getString(R.string.fuel_card_pin_code_empty_error)
        }
    }

    override fun createPresenter(): BindZentaDorPresenterContract = BindZentaDorPresenter()

    override fun showProgress() {
        // hideProgress uses the same tag. If one string is changed without the other, the dialog
        // stays on screen.
        showTaggedMessage("FUEL_CARD_BIND_PROGRESS", R.string.dialog_fuel_card_bind_progress)
    }

    override fun hideProgress() {
        dismissByTag("FUEL_CARD_BIND_PROGRESS")
    }

    override fun onBindSuccess() {
        showMessage(R.string.fuel_card_bind_success_message)
        // Leaves this screen only after the success message has been shown.
        activityHelper.popScreen()
    }

    override fun onFragmentCreate(savedInstanceState: Bundle?) {
        requireView().findViewById<Button>(R.id.bindZentaDor)!!.setOnClickListener {
            // A null field value becomes an empty string, so the presenter always receives
            // non-null text to validate.
            var cardNumber = requireView().findViewById<SmallEditField>(R.id.vCardNumber)!!
                    .value?.toString().orEmpty()
            var pinCode = requireView().findViewById<SmallEditField>(R.id.vCardPinCode)!!
                    .value?.toString().orEmpty()
            (presenter as BindZentaDorPresenterContract).bindZentaDor(cardNumber, pinCode)
        }
    }

    /**
     * The toolbar style depends on the hosting activity. Under any other activity, no toolbar call
     * is made.
     */
    override fun onViewReady(savedInstanceState: Bundle?) {
        (baseMvpActivity as? HomeActivity)?.let {
            it.showToolbarWithActions(R.string.fuel_card_bind_toolbar)
        }
        (baseMvpActivity as? PaymentActivity)?.let {
            it.showToolbar(R.string.fuel_card_bind_toolbar)
        }
    }
}
