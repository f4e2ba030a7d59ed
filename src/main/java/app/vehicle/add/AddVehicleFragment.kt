/*
 * Shows the add-vehicle form and passes each edit to the presenter. It also renders whatever the
 * presenter sends back. On creation the presenter loads means of payment, and showAddVehicle then
 * fills every field from a MutableAddVehicle and wires its listeners. Owner name and registration
 * are edited in modal dialogs that return values through presenter-supplied callbacks. A payment
 * method is chosen in a separate activity whose result arrives in onActivityResult. Two
 * independently tagged wait dialogs cover loading payments and adding the vehicle.
 */
package app.vehicle.add

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import app.base.fragment.BaseMvpFragment
import app.base.fragment.formatMeanOfPaymentName
import app.ui.input.FuelVolumeTextWatcher
import app.util.text.SimpleTextWatcher
import app.ownername.dialog.OwnerNameDialogFactory
import app.vehicle.add.model.MutableAddVehicle
import by.st.dp.activities.home.HomeActivity
import by.st.dp.activities.select.card.SelectMeanOfPaymentActivity
import by.st.dp.beans.Event
import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.views.SmallEditField
import by.st.drivepay.R
import com.afollestad.materialdialogs.MaterialDialog
import kotlinx.android.synthetic.main.fragment_add_vehicle.*

class AddVehicleFragment : BaseMvpFragment<AddVehiclePresenter, AddVehicleView>(), AddVehicleView {

    companion object {
        val TAG: String = AddVehicleFragment::class.java.canonicalName!!

        /**
         * Identifies the payment-selection result in onActivityResult; a fragment's request code
         * must fit in the lower 16 bits, which this value does.
         */
        private const val SELECT_MEAN_OF_PAYMENT_REQUEST_CODE = 0xD2C7
    }

    // Dismisses only the dialog tagged for payment loading, leaving an ADDING_VEHICLE_PROGRESS
    // dialog untouched.
    override fun hideProgress() {
        dismissByTag("GET_MEANS_OF_PAYMENT_PROGRESS")
    }

    override fun showLoading() {
        showTaggedMessage("GET_MEANS_OF_PAYMENT_PROGRESS", R.string.dialog_wait)
    }

    // Holds the latest owner-name dialog; it is reassigned on every showOwnerNameDialog call.
    private var ownerNameDialog: MaterialDialog? = null
    private var fullRegNumberDialog: MaterialDialog? = null

    override fun getLayoutId() = R.layout.fragment_add_vehicle

    override fun createPresenter() = AddVehiclePresenter()

    override fun onViewReady(bundle: Bundle?) {
        (baseMvpActivity as HomeActivity).showToolbarWithActions(R.string.vehicle_toolbar_title_add)
    }

    // Loading starts at fragment creation, before onViewReady sets up the toolbar.
    override fun onFragmentCreate(bundle: Bundle?) {
        presenter.loadMeansOfPayment()
    }

    override fun hideError() {
        singlePageErrorHandler.hide()
    }

    override fun close() {
        activityHelper.backBefore(TAG)
    }

    // Several flags can map to one field, so owner name and registration each show a single
    // combined message. Errors are only set here, never cleared.
    override fun showValidationErrors(validateResult: Set<ValidationError>) {
        // name
        if (validateResult.contains(ValidationError.NAME_IS_BLANK)) {
            vName.error = getString(R.string.vehicle_field_name_is_empty_error)
        }

        // owner name
        if (validateResult.contains(ValidationError.OWNER_NAME_IS_BLANK) ||
            validateResult.contains(ValidationError.OWNER_SURNAME_IS_BLANK) ||
            validateResult.contains(ValidationError.OWNER_PATRONYMIC_IS_BLANK)) {
            vOwnerFullName.error = getString(R.string.vehicle_field_owner_fullname_is_blank_error)
        }

        // registration
        if (validateResult.contains(ValidationError.REG_SERIAL_IS_BLANK) ||
            validateResult.contains(ValidationError.REG_NUMBER_IS_BLANK)) {
            vFullRegNumber.error = getString(R.string.vehicle_field_full_reg_number_is_blank_error)
        }

        // vin
        if (validateResult.contains(ValidationError.VIN_IS_BLANK)) {
            vVin.error = getString(R.string.vehicle_field_vin_is_blank_error)
        }

        // plate number
        if (validateResult.contains(ValidationError.PLATE_NUMBER_IS_BLANK)) {
            vPlateNumber.error = getString(R.string.vehicle_field_plate_number_is_blank_error)
        }

        // tank size
        if (validateResult.contains(ValidationError.TANK_SIZE_IS_BLANK)) {
            vTankSize.error = getString(R.string.vehicle_field_tank_size_is_blank_error)
        }
        // This check runs after the blank check, so if both tank-size flags are present the
        // "incorrect" message replaces the "blank" one.
        if (validateResult.contains(ValidationError.TANK_SIZE_INCORRECT)) {
            vTankSize.error = getString(R.string.vehicle_field_tank_size_incorrect_error)
        }
    }

    override fun showMeanOfPaymentDetails(
        payment: MeanOfPayment?,
        meansOfPayment: MeansOfPayment
    ) {
        // Throws if the fragment is detached when the presenter asks for the selector.
        val context = context!!
        startActivityForResult(
            SelectMeanOfPaymentActivity.createIntent(
                context = context,
                selected = payment,
                meansOfPayment = meansOfPayment
            ),
            SELECT_MEAN_OF_PAYMENT_REQUEST_CODE
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results and results without the extra leave the current payment unchanged.
        // super runs for every request code.
        if (requestCode == SELECT_MEAN_OF_PAYMENT_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                data
                    ?.getParcelableExtra<MeanOfPayment>("CURRENT_MEAN_OF_PAYMENT_RESULT_EXTRA")
                    ?.let {
                        presenter.setMeanOfPayment(it)
                    }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun showOwnerNameDialog(
        ownerName: String?,
        ownerSurname: String?,
        ownerPatronymic: String?,
        callback: (String, String, String) -> Unit
    ) {
        val context = context!!
        // On blank input the dialog stays open and shows a message so the user can correct it. The
        // callback and dismiss run only once all three parts are non-blank, so the !! below cannot
        // fail.
        val dialog = OwnerNameDialogFactory(context).createDialog(
            firstName = ownerName,
            lastName = ownerSurname,
            middleName = ownerPatronymic
        ) { dialog, name, surname, patronymic ->
            when {
                name.isNullOrBlank() ||
                surname.isNullOrBlank() ||
                patronymic.isNullOrBlank() -> {
                    showMessage(R.string.dialog_vehicle_owner_full_name_is_blank_error)
                }
                else -> {
                    callback(name!!, surname!!, patronymic!!)
                    dialog.dismiss()
                }
            }
        }
        ownerNameDialog = dialog
        dialog.show()
    }

    override fun showRegistrationDialog(
        regSerial: String?,
        regNumber: String?,
        callback: (String, String) -> Unit
    ) {
        val context = context!!

        // Declared with a MaterialDialog receiver so dismiss() acts on the dialog passed when it
        // is invoked. The lambda takes (number, serial) but calls the callback with (serial,
        // number) to match its signature.
        val dialogCallback: MaterialDialog.(String?, String?) -> Unit = { number, serial ->
            when {
                number.isNullOrBlank() || serial.isNullOrBlank() -> {
                    showMessage(R.string.dialog_vehicle_full_reg_number_is_blank_error)
                }
                else -> {
                    callback(serial!!, number!!)
                    dismiss()
                }
            }
        }

        // Inflated without a parent. The false passed to customView keeps it from being wrapped in
        // a scroll view.
        val view = LayoutInflater.from(context).inflate(
            R.layout.dialog_full_reg_number,
            null,
            false
        )

        val dialog = MaterialDialog.Builder(context).apply {
            customView(view, false)
        }.build()

        // These lookups throw if dialog_full_reg_number lacks any of the four ids.
        val regNumberField = view.findViewById<SmallEditField>(R.id.vRegNumber)!!
        val regSerialField = view.findViewById<SmallEditField>(R.id.vRegSerial)!!

        val positiveBtn = view.findViewById<View>(R.id.vPositiveBtn)!!
        val negativeBtn = view.findViewById<View>(R.id.vNegativeBtn)!!

        regNumberField.value = regNumber
        regSerialField.value = regSerial

        // Field values are read at click time, so edits made while the dialog is open are used.
        positiveBtn.setOnClickListener {
            dialogCallback(dialog, regNumberField.value?.toString(), regSerialField.value?.toString())
        }

        negativeBtn.setOnClickListener {
            dialog.dismiss()
        }
        fullRegNumberDialog = dialog
        dialog.show()
    }

    override fun showMeanOfPayment(payment: MeanOfPayment?) {
        // A null payment clears the field; otherwise the shared formatter builds the display name.
        vMainMeanOfPayment.value = payment?.let { formatMeanOfPaymentName(this, it) }
    }

    override fun updateRegistration(
        regSerial: String?,
        regNumber: String?
    ) {
        // Both parts are needed. For example, serial "AB" with a null number clears the field
        // instead of showing a partial value.
        if (regSerial == null || regNumber == null) {
            vFullRegNumber.value = null
        } else {
            vFullRegNumber.value = (
                getString(
                    R.string.vehicle_full_reg_number_format,
                    regSerial,
                    regNumber
                )
            )
        }
    }

    override fun updateOwnerName(
        ownerName: String?,
        ownerSurname: String?,
        ownerPatronymic: String?
    ) {
        // Any missing name part clears the whole field rather than formatting a partial name.
        if (ownerName == null || ownerSurname == null || ownerPatronymic == null) {
            vOwnerFullName.value = null
        } else {
            vOwnerFullName.value = (
                getString(
                    R.string.vehicle_owner_fullname_format,
                    ownerName,
                    ownerSurname,
                    ownerPatronymic
                )
            )
        }
    }

    // Used after both a successful add and a failure to dismiss the adding-progress dialog.
    override fun showEmptyState() {
        dismissByTag("ADDING_VEHICLE_PROGRESS")
    }

    override fun showProgress() {
        showTaggedMessage("ADDING_VEHICLE_PROGRESS", R.string.dialog_vehicle_add_progress)
    }

    override fun showAddVehicle(mutableAddVehicle: MutableAddVehicle) {
        // name
        val name = mutableAddVehicle.name
        // Each field's value is set before its text watcher is attached, so filling the form does
        // not echo back into the presenter setters.
        vName.value = name
        val vNameEditText = vName.editText
        // The name is capped at 16 characters.
        vNameEditText.filters = arrayOf(InputFilter.LengthFilter(16))
        vNameEditText.addTextChangedListener(SimpleTextWatcher {
            presenter.setName(it)
        })
        vNameEditText.setOnClickListener {
            vName.showKeyboard()
        }
        vNameEditText.imeOptions = EditorInfo.IME_ACTION_NEXT
        // IME "Next" moves focus from the name to the tank size.
        vNameEditText.nextFocusDownId = vTankSize.id

        // tank size
        val tankSize = mutableAddVehicle.tankSize
        vTankSize.value = tankSize
        val vTankSizeEditText = vTankSize.editText
        // Watchers run in the order they were added, so this one runs before the presenter watcher
        // on each change.
        vTankSizeEditText.addTextChangedListener(
            FuelVolumeTextWatcher(vTankSize.editText)
        )
        vTankSizeEditText.addTextChangedListener(SimpleTextWatcher {
            presenter.setTankSize(it)
        })
        vTankSizeEditText.setOnClickListener {
            vTankSize.showKeyboard()
        }
        vTankSizeEditText.imeOptions = EditorInfo.IME_ACTION_DONE

        // default mean of payment
        val defaultMeanOfPayment = mutableAddVehicle.defaultMeanOfPayment
        showMeanOfPayment(defaultMeanOfPayment)
        vMainMeanOfPayment.setOnClickListener {
            presenter.renderMeanOfPayment()
        }

        // is default
        val isDefault = mutableAddVehicle.isDefault
        val isDefaultSwitch = vIsMain
        // The switch is set before its listener is attached, so the initial state does not call
        // setDefault.
        isDefaultSwitch.isChecked = isDefault
        vIsMain.setOnCheckedChangeListener { _, isChecked ->
            presenter.setDefault(isChecked)
        }
        // Tapping anywhere in the row toggles the switch through performClick, which fires the
        // listener above.
        vIsMainContainer.setOnClickListener {
            vIsMain.performClick()
        }

        // owner name
        val ownerName = mutableAddVehicle.ownerName
        val ownerSurname = mutableAddVehicle.ownerSurname
        val ownerPatronymic = mutableAddVehicle.ownerPatronymic
        updateOwnerName(ownerName, ownerSurname, ownerPatronymic)
        // The dialog flow opens on a click or when the field gains focus, for example through
        // keyboard navigation.
        vOwnerFullName.apply {
            setOnClickListener {
                presenter.loadOwnerName()
            }
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    presenter.loadOwnerName()
                }
            }
        }

        // registration
        val regSerial = mutableAddVehicle.regSerial
        val regNumber = mutableAddVehicle.regNumber
        updateRegistration(regSerial, regNumber)
        vFullRegNumber.apply {
            setOnClickListener {
                presenter.loadRegistration()
            }
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    presenter.loadRegistration()
                }
            }
        }

        // plate number
        val plateNumber = mutableAddVehicle.plateNumber
        vPlateNumber.value = plateNumber
        val vPlateNumberEditText = vPlateNumber.editText
        vPlateNumberEditText.addTextChangedListener(SimpleTextWatcher {
            presenter.setPlateNumber(it)
        })
        vPlateNumberEditText.setOnClickListener {
            vPlateNumber.showKeyboard()
        }
        vPlateNumberEditText.imeOptions = EditorInfo.IME_ACTION_NEXT
        // IME "Next" moves focus from the plate number to the VIN.
        vPlateNumberEditText.nextFocusDownId = vVin.id

        // vin
        val vin = mutableAddVehicle.vin
        vVin.value = vin
        val vVinEditText = vVin.editText
        // The VIN is capped at 17 characters.
        vVinEditText.filters = arrayOf(InputFilter.LengthFilter(17))
        vVinEditText.addTextChangedListener(SimpleTextWatcher {
            presenter.setVin(it)
        })
        vVinEditText.setOnClickListener {
            vVin.showKeyboard()
        }
        vVinEditText.imeOptions = EditorInfo.IME_ACTION_DONE

        // button
        btnAddVehicle.setOnClickListener {
            // The event is tracked on every tap, before and regardless of the presenter's
            // validation.
            baseMvpActivity.trackEvent(Event.ADD_AUTO_COMPLETE)
            presenter.addVehicle2()
        }
    }
}
