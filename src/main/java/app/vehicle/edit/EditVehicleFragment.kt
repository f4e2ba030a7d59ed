/*
 * Displays one vehicle for editing and forwards every user action to an EditVehiclePresenter,
 * which it builds from the Vehicle and MeansOfPayment read out of the fragment arguments. On
 * creation it asks the presenter to openMeansOfPayment, and openMeansOfPaymentScreen then fills
 * each row from a MutableEditVehicle and attaches click listeners that call back into the
 * presenter. The ask methods build a dialog pre-filled with a current value and hand entered
 * values to a callback, while the show methods redraw a single row. Payment selection goes through
 * a separate activity whose result returns in onActivityResult, and progress messages are shown
 * and dismissed by string tags.
 */
package app.vehicle.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.base.fragment.BaseMvpFragment
import app.base.fragment.FormatUtils
import app.ownername.dialog.OwnerNameCancelListener
import app.ownername.dialog.OwnerNameDialogFactory
import app.ownername.dialog.OwnerNameSaveListener
import app.ui.dialog.EditTextDialog
import app.ui.dialog.TextDialogBuilder
import app.vehicle.edit.model.MutableEditVehicle
import by.st.drivepay.R
import by.st.dp.activities.home.HomeActivity
import by.st.dp.activities.select.card.SelectMeanOfPaymentActivity
import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.vehicle.Vehicle
import by.st.dp.views.SmallEditField
import com.afollestad.materialdialogs.MaterialDialog
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import kotlinx.android.synthetic.main.fragment_edit_vehicle.*

class EditVehicleFragment : BaseMvpFragment<MvpPresenter<EditVehicleView>, EditVehicleView>(),
    EditVehicleView {

    // Each read of this property makes the presenter close and returns false.
    override val isReady: Boolean get() {
        (presenter as EditVehiclePresenter).close()
        return false
    }

    // Each ask or confirm method reassigns one of these fields before showing it; reading a field
    // before its method has run throws UninitializedPropertyAccessException.
    lateinit var nameDialog: MaterialDialog
    lateinit var ownerDialog: MaterialDialog
    lateinit var regNumberDialog: MaterialDialog
    lateinit var plateNumberDialog: MaterialDialog
    lateinit var vinDialog: MaterialDialog
    lateinit var tankVolumeDialog: MaterialDialog
    lateinit var deleteDialog: MaterialDialog
    lateinit var saveDialog: MaterialDialog

    // Both values are read lazily from the arguments on first use, which is createPresenter; a
    // missing bundle or key throws a NullPointerException through the !! there.
    private val vehicle by lazy { arguments?.getParcelable<Vehicle>("VEHICLE_EXTRA")!! }
    private val meansOfPayment by lazy {
        arguments?.getParcelable<MeansOfPayment>("MEAN_OF_PAYMENT_LIST_RESPONSE_EXTRA")!!
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_edit_vehicle
    }

    // Hands control to the presenter, which supplies the initial state through the view methods
    // below.
    override fun onFragmentCreate(arguments: Bundle?) {
        (presenter as EditVehiclePresenter).openMeansOfPayment()
    }

    override fun onViewReady(arguments: Bundle?) {
        (baseMvpActivity as HomeActivity).showToolbarWithActions(R.string.vehicle_toolbar_title_edit)
    }

    override fun createPresenter(): MvpPresenter<EditVehicleView> {
        return EditVehiclePresenterImpl(
            vehicle,
            meansOfPayment
        )
    }

    // Sets every row's value from the mutable copy and attaches the listener that forwards its
    // click to the presenter.
    override fun openMeansOfPaymentScreen(mutableEditVehicle: MutableEditVehicle, vehicle: Vehicle) {
        vName.value = mutableEditVehicle.name
        vName.setOnClickListener { (presenter as EditVehiclePresenter).openVinDialog() }
        showVehicleInfo(
            mutableEditVehicle.ownerName,
            mutableEditVehicle.ownerSurname,
            mutableEditVehicle.ownerPatronymic
        )
        vOwnerFullName.setOnClickListener { (presenter as EditVehiclePresenter).openDetails() }
        showDetails(mutableEditVehicle.regSerial, mutableEditVehicle.regNumber)
        vFullRegNumber.setOnClickListener { (presenter as EditVehiclePresenter).openMakeDialog() }
        vPlateNumber.value = mutableEditVehicle.plateNumber
        vPlateNumber.setOnClickListener { (presenter as EditVehiclePresenter).openNameDialog() }
        vVin.value = mutableEditVehicle.vin
        vVin.setOnClickListener { (presenter as EditVehiclePresenter).openPlateDialog() }
        // The tank size is shown as its toString text and is not formatted here.
        vTankSize.value = mutableEditVehicle.tankSize.toString()
        vTankSize.setOnClickListener { (presenter as EditVehiclePresenter).openTankVolumeDialog() }
        showMeanOfPayment(mutableEditVehicle.defaultMeanOfPayment)
        vMainMeanOfPayment.setOnClickListener {
            (presenter as EditVehiclePresenter).showMeansOfPaymentSelection()
        }
        // A vehicle that is already main gets a disabled switch and label, so it cannot be unset
        // from this screen; otherwise the switch stays live and the listener forwards each change
        // to setMain.
        showMain(mutableEditVehicle.isMain)
        if (mutableEditVehicle.isMain) {
            vIsMainLabel.isEnabled = false
            vIsMain.isEnabled = false
        } else {
            vIsMainLabel.isEnabled = true
            vIsMain.isEnabled = true
            vIsMain.setOnCheckedChangeListener { _, isChecked ->
                (presenter as EditVehiclePresenter).setMain(isChecked)
            }
            // A click anywhere on the row is turned into a switch click, which fires the checked
            // listener set just above.
            vIsMainContainer.setOnClickListener { vIsMain.performClick() }
        }
        btnEditVehicle.setOnClickListener { (presenter as EditVehiclePresenter).save() }
        btnRemoveVehicle.setOnClickListener { (presenter as EditVehiclePresenter).confirmRemove() }
    }

    // Shares TAG_DELETE_PROGRESS with hideLoading, so the two calls must pair for the message to
    // be dismissed.
    override fun showLoading() {
        showTaggedMessage(TAG_DELETE_PROGRESS,
            R.string.dialog_vehicle_delete_progress
        )
    }

    override fun hideKeyboard() {
        // Dismisses the message that showSaving opened under TAG_SAVE_PROGRESS.
        dismissByTag(TAG_SAVE_PROGRESS)
    }

    // A null volume passes null as the pre-filled text; the confirm handler receives the callback
    // and showMessage for reporting input it does not accept.
    override fun askTankVolume(tankVolume: Double?, callback: (Double) -> Unit) {
        tankVolumeDialog = EditTextDialog(context!!).build {
            setTitle(getString(R.string.dialog_vehicle_tank_volume_title))
            setOnConfigure(TankVolumeFieldSetup)
            setLabel2(getString(R.string.dialog_vehicle_tank_volume_label))
            setValue2(tankVolume?.toString())
            setHint2(getString(R.string.vehicle_tank_size_hint))
            setOnConfirm(TankVolumeDialogCallback(callback, ::showMessage))
            setOnSubmit(DismissDialogNeutral)
        }
        tankVolumeDialog.show()
    }

    override fun hideLoading() {
        dismissByTag(TAG_DELETE_PROGRESS)
    }

    override fun showUnsavedChangesDialog(yesCallback: () -> Unit,
                                          noCallback: () -> Unit) {
        saveDialog = TextDialogBuilder(context!!).build {
            setTitle(getString(R.string.dialog_vehicle_ask_to_save_title))
            setMessage(getString(R.string.dialog_vehicle_ask_to_save_text))
            cancelable = true
            setPositiveText(getString(R.string.dialog_yes))
            setPositiveCallback { yesCallback.invoke() }
            setNegativeText(getString(R.string.dialog_no))
            setNegativeCallback { noCallback.invoke() }
        }
        saveDialog.show()
    }

    // Pops the back stack to the entry before this fragment's TAG, as showVehicles also does.
    override fun close() {
        activityHelper.backBefore(TAG)
    }

    override fun showVehicles(vehicles: List<Vehicle>) {
        activityHelper.backBefore(TAG)
    }

    override fun showInfo(name: String?) {
        vName.value = name
    }

    // Both parts null clear the row; otherwise a missing part prints as "-", so serial "AB" with a
    // null number gives the format filled with "AB" and "-".
    override fun showDetails(regSerial: String?, regNumber: String?) {
        if (regSerial == null && regNumber == null)
            vFullRegNumber.value = null
        else
            vFullRegNumber.value = (
                getString(
                    R.string.vehicle_full_reg_number_format,
                    regSerial ?: "-",
                    regNumber ?: "-"))
    }

    // Inflates a custom two-field layout into a MaterialDialog instead of using EditTextDialog;
    // each findViewById!! throws if the layout lacks that id.
    override fun askNameAndPlate(regSerial: String?, regNumber: String?, callback: (String?, String?) -> Unit) {
        val dialogContext = context!!
        val view = LayoutInflater
            .from(dialogContext)
            .inflate(R.layout.dialog_full_reg_number, null, false)
        val dialogBuilder = MaterialDialog.Builder(dialogContext)
        dialogBuilder.customView(view, false)
        val confirmDialog = dialogBuilder.build()
        val regNumberInput = view.findViewById<SmallEditField>(R.id.vRegNumber)!!
        val regSerialInput = view.findViewById<SmallEditField>(R.id.vRegSerial)!!
        val positiveButton = view.findViewById<View>(R.id.vPositiveBtn)!!
        val negativeButton = view.findViewById<View>(R.id.vNegativeBtn)!!
        regNumberInput.value = regNumber
        regSerialInput.value = regSerial
        positiveButton.setOnClickListener(
            OwnerNameSaveListener(
                confirmDialog,
                regNumberInput,
                regSerialInput,
                view,
                regNumber,
                regSerial
            ) { dialog, rn, rs ->
                val r = !rn.isNullOrBlank()
                val r2 = !rs.isNullOrBlank()
                // Both fields must be non-blank: number "1234" with serial " " shows the error and
                // leaves the dialog open, and only valid input reaches the callback and dismisses
                // it.
                if (r && r2) {
                    callback.invoke(rn, rs)
                    dialog.dismiss()
                } else {
                    showMessage(R.string.dialog_vehicle_full_reg_number_is_blank_error)
                }
            })
        negativeButton.setOnClickListener(
            OwnerNameCancelListener(confirmDialog)
        )
        // The dialog is stored only after its listeners are attached, then shown.
        regNumberDialog = confirmDialog
        confirmDialog.show()
    }

    // Builds the plate-number dialog with UpperCaseFieldSetup applied to the field.
    override fun askName(plateNumber: String?, callback: (String?) -> Unit) {
        plateNumberDialog = EditTextDialog(context!!).build {
            setTitle(getString(R.string.dialog_vehicle_plate_number_title))
            setOnConfigure(UpperCaseFieldSetup)
            setLabel2(getString(R.string.dialog_vehicle_plate_number_label))
            setValue2(plateNumber)
            setHint2(getString(R.string.vehicle_plate_number_hint))
            setOnConfirm(PlateNumberDialogCallback(callback, ::showMessage))
            setOnSubmit(DismissDialogOk)
        }
        plateNumberDialog.show()
    }

    override fun showToast(plateNumber: String?) {
        vPlateNumber.value = plateNumber
    }

    override fun showVin(vin: String?) {
        vVin.value = vin
    }

    // Builds the dialog with the name title, label and hint, pre-filled with the vin argument, and
    // assigns it to nameDialog.
    override fun askVin(vin: String?, callback: (String?) -> Unit) {
        nameDialog = EditTextDialog(context!!).build {
            setTitle(getString(R.string.dialog_vehicle_name_title))
            setOnConfigure(NameFieldSetup)
            setLabel2(getString(R.string.dialog_vehicle_name_label))
            setValue2(vin)
            setHint2(getString(R.string.vehicle_name_hint))
            setOnConfirm(VehicleNameDialogCallback(callback, ::showMessage))
            setOnSubmit(DismissDialogCancel)
        }
        nameDialog.show()
    }

    // Builds the dialog with the VIN title, label and hint, pre-filled with the name argument, and
    // assigns it to vinDialog.
    override fun askPlate(name: String?, callback: (String?) -> Unit) {
        vinDialog = EditTextDialog(context!!).build {
            setTitle(getString(R.string.dialog_vehicle_vin_title))
            setOnConfigure(VinFieldSetup)
            setLabel2(getString(R.string.dialog_vehicle_vin_label))
            setValue2(name)
            setHint2(getString(R.string.vehicle_vin_hint))
            setOnConfirm(VinDialogCallback(callback, ::showMessage))
            setOnSubmit(DismissDialogSecondary)
        }
        vinDialog.show()
    }

    override fun showTankVolume(tankVolume: Double) {
        vTankSize.value = tankVolume.toString()
    }

    // A null means of payment clears the row; otherwise FormatUtils builds the text shown in it.
    override fun showMeanOfPayment(meanOfPayment: MeanOfPayment?) {
        vMainMeanOfPayment.value = (
            meanOfPayment?.let {
                FormatUtils.formatMeanOfPaymentName(
                    this,
                    it
                )
            }
        )
    }

    // The result comes back in onActivityResult under REQUEST_SELECT_MEAN_OF_PAYMENT.
    override fun showMeansOfPaymentSelection(
        current: MeanOfPayment?,
        meansOfPayment: MeansOfPayment
    ) {
        startActivityForResult(
            SelectMeanOfPaymentActivity.createIntent(
                context!!,
                current,
                meansOfPayment
            ), REQUEST_SELECT_MEAN_OF_PAYMENT
        )
    }

    // The presenter is updated only for RESULT_OK with a non-null extra; a cancelled selection or
    // a missing extra leaves the current choice unchanged, and super runs for every request code.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_SELECT_MEAN_OF_PAYMENT -> {
                if (resultCode == Activity.RESULT_OK) {
                    val meanOfPayment = data?.getParcelableExtra<MeanOfPayment>("CURRENT_MEAN_OF_PAYMENT_RESULT_EXTRA")
                    if (meanOfPayment != null) {
                        (presenter as EditVehiclePresenter).setMeanOfPayment(meanOfPayment)
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    // The listener is detached while the state is set so that this change does not reach setMain,
    // then attached again; without this a presenter-driven update would be sent straight back to
    // the presenter.
    override fun showMain(isMain: Boolean) {
        vIsMain.setOnCheckedChangeListener(null)
        vIsMain.isChecked = isMain
        vIsMain.setOnCheckedChangeListener { _, isChecked ->
            (presenter as EditVehiclePresenter).setMain(isChecked)
        }
    }

    // Only the positive button runs the callback; the negative button is handled by
    // DismissDialogTertiary.
    override fun confirmRemove(callback: () -> Unit) {
        deleteDialog = TextDialogBuilder(context!!).build {
            setTitle(getString(R.string.dialog_vehicle_delete_title))
            setMessage(getString(R.string.dialog_vehicle_delete_text))
            cancelable = true
            setPositiveText(getString(R.string.dialog_yes))
            setPositiveCallback { callback.invoke() }
            setNegativeText(getString(R.string.dialog_no))
            setNegativeCallback(DismissDialogTertiary)
        }
        deleteDialog.show()
    }

    override fun showSaving() {
        showTaggedMessage(TAG_SAVE_PROGRESS, R.string.dialog_vehicle_save_progress)
    }

    // Only one message is shown: a set holding both errors reports only the empty name, and an
    // empty set shows nothing.
    override fun showValidationErrors(validateResult: Set<VehicleValidationError>) {
        if (validateResult.contains(VehicleValidationError.NAME_IS_EMPTY)) {
            showMessage(
                R.string.dialog_vehicle_name_is_blank_error
            )
        } else if (validateResult.contains(VehicleValidationError.TANK_SIZE_INCORRECT)) {
            showMessage(
                R.string.dialog_vehicle_tank_volume_incorrect_error
            )
        }
    }

    // All three parts must be non-blank; a blank patronymic alone shows the error and keeps the
    // dialog open.
    override fun askDetails(ownerName: String?, ownerSurname: String?, ownerPathronymic: String?, callback: (String?, String?, String?) -> Unit) {
        ownerDialog = OwnerNameDialogFactory(context!!)
            .createDialog(
                ownerName,
                ownerSurname,
                ownerPathronymic
            ) { dialog, n, s, p ->
                val r = !n.isNullOrBlank()
                val r2 = !s.isNullOrBlank()
                val r3 = !p.isNullOrBlank()
                if (r && r2 && r3) {
                    callback.invoke(n, s, p)
                    dialog.dismiss()
                } else {
                    showMessage(R.string.dialog_vehicle_owner_full_name_is_blank_error)
                }
            }
        ownerDialog.show()
    }

    // All three null clear the row; otherwise each null part prints as "-", as in showDetails.
    override fun showVehicleInfo(ownerName: String?, ownerSurname: String?, ownerPatronymic: String?) {
        if (ownerName == null && ownerSurname == null && ownerPatronymic == null)
            vOwnerFullName.value = null
        else
            vOwnerFullName.value = (getString(
                    R.string.vehicle_owner_fullname_format,
                    ownerName ?: "-",
                    ownerSurname ?: "-",
                    ownerPatronymic ?: "-"))
    }

    // TAG is the key that backBefore pops to; each progress tag links a show call to its dismiss,
    // and the request code is matched against the one in onActivityResult.
    companion object {
        val TAG: String = EditVehicleFragment::class.java.canonicalName!!
        private const val TAG_SAVE_PROGRESS = "VEHICLE_SAVE_PROGRESS"
        private const val TAG_DELETE_PROGRESS = "VEHICLE_DELETE_PROGRESS"
        private const val REQUEST_SELECT_MEAN_OF_PAYMENT = 53959
    }
}
