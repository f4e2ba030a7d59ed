/*
 * Renders the card-editing screen and forwards each user action to the presenter, which holds the
 * edited card and decides what happens next. The presenter is built from the fragment arguments.
 * onFragmentCreate asks it to push the card details, and showCardDetails then wires the click
 * listeners. Dialogs report choices back through callbacks the presenter passes in. Progress
 * messages are shown and dismissed by a shared string tag, and back presses are routed to the
 * presenter.
 */
package app.ui.editfuelcard

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.InputFilter
import app.base.fragment.BaseMvpFragment
import app.base.fragment.FormatUtils
import app.ui.dialog.ColorPickerDialog
import app.ui.dialog.EditTextDialog
import app.ui.dialog.TextDialogBuilder
import card.edit.presenter.model.MutableEditZentaDor
import by.st.dp.activities.home.HomeActivity
import by.st.dp.beans.card.ZentaDor
import by.st.dp.beans.card.MeansOfPayment
import by.st.drivepay.R
import com.afollestad.materialdialogs.MaterialDialog
import kotlinx.android.synthetic.main.fragment_edit_fuel_card.*

class EditZentaDorFragment : BaseMvpFragment<EditPaymentCardPresenter, EditPaymentCardView>(),
    EditPaymentCardView {
    // Each of these keeps the last dialog of its kind; showing a new one overwrites the reference
    // without dismissing the old one.
    private var colorDialog: ColorPickerDialog? = null
    private var nameDialog: MaterialDialog? = null
    private var unbindDialog: MaterialDialog? = null
    private var yesNoDialog: MaterialDialog?=null
    override fun getLayoutId(): Int =
            R.layout.fragment_edit_fuel_card

    override fun onViewReady(savedInstanceState: Bundle?) {
        (baseMvpActivity as? HomeActivity)?.showToolbarWithActions(R.string.edit_fuel_card_toolbar)
    }

    // Both values come from the fragment's Bundle. A null Bundle or a missing CARD_EXTRA throws at
    // the !!, while a missing IS_MAIN_EXTRA reads as false because getBoolean defaults to false.
    override fun createPresenter(): EditPaymentCardPresenter {
        val zentaDor = arguments?.getParcelable<ZentaDor>("CARD_EXTRA")!!
        val isMain = arguments?.getBoolean("IS_MAIN_EXTRA")!!
        return ZentaDorPresenter(zentaDor, isMain)
    }

    override fun onFragmentCreate(savedInstanceState: Bundle?) {
        (presenter as EditPaymentCardPresenter).onViewCreated()
    }

    // Back navigation is decided by the presenter
    override val isReady: Boolean get() {
        (presenter as EditPaymentCardPresenter).onBackPressed()
        // The presenter either shows the save prompt or calls closeScreen, so this getter always
        // answers false and leaves the outcome to those calls.
        return false
    }

    override fun showCardDetails(mutableZentaDor: MutableEditZentaDor, zentaDor: ZentaDor) {
        vCardNumber.value = zentaDor.number
        vCardValidThru.value = zentaDor.validThru
        setCardName(mutableZentaDor.name)
        vCardName.setOnClickListener { (presenter as EditPaymentCardPresenter).onNameClick() }
        setCardColor(mutableZentaDor.background)
        vCardColor.setOnClickListener { (presenter as EditPaymentCardPresenter).onColorClick() }
        setMainChecked(mutableZentaDor.isMain)
        // A main card can't be demoted here, so the label and switch are disabled. Otherwise,
        // tapping anywhere on the container calls performClick, which toggles the switch and fires
        // the same change listener.
        if (mutableZentaDor.isMain) {
            vIsMainLabel.isEnabled = false
            vIsMain.isEnabled = false
        } else {
            vIsMainLabel.isEnabled = true
            vIsMain.isEnabled = true
            vIsMain.setOnCheckedChangeListener { _, isChecked -> (presenter as EditPaymentCardPresenter).onMainChanged(isChecked) }
            vIsMainContainer.setOnClickListener { vIsMain.performClick() }
        }
        btnUnbind.setOnClickListener { (presenter as EditPaymentCardPresenter).onUnbindClick() }
        btnSave.setOnClickListener { (presenter as EditPaymentCardPresenter).onSaveClick() }
    }

    override fun setCardName(cardName: String?) {
        vCardName.value = cardName ?: ""
    }

    override fun setMainChecked(mainChecked: Boolean) {
        // The listener is removed while isChecked is set, so redrawing the state from
        // onMainChanged does not call onMainChanged again; it is attached again afterwards.
        vIsMain.setOnCheckedChangeListener(null)
        vIsMain.isChecked = mainChecked
        vIsMain.setOnCheckedChangeListener { _, isChecked -> (presenter as EditPaymentCardPresenter).onMainChanged(isChecked) }
    }

    // The saving and unbinding messages each use one tag string, and the matching hide method must
    // dismiss by that same tag.
    override fun showSavingProgress() {
        showTaggedMessage("FUEL_CARD_SAVING_PROGRESS", R.string.dialog_fuel_card_saving_progress)
    }

    override fun hideSavingProgress() {
        dismissByTag("FUEL_CARD_SAVING_PROGRESS")
    }

    override fun setCardColor(color: String) {
        // The indicator's background must be a GradientDrawable or this cast throws. The color
        // string is turned into an ARGB int first.
        val drawable = vCardColorIndicator.background as GradientDrawable
        drawable.setColor(FormatUtils.toArgbColor(color))
    }

    override fun showColorDialog(mutableZentaDor: MutableEditZentaDor, callback: (String) -> Unit) {
        // Colors go into the picker as ARGB ints and back to the presenter as hex strings. The
        // callback runs before the dialog closes.
        val colorPicker = ColorPickerDialog(context!!).apply {
            titleView.text = getString(R.string.dialog_fuel_card_color_title)
            selectColor(FormatUtils.toArgbColor(mutableZentaDor.background))
            onColorSelected = {
                callback(FormatUtils.toHexColor(it))
                dialog.dismiss()
            }
            onCancel = { dialog.dismiss() }
        }
        colorDialog = colorPicker
        colorPicker.dialog.show()
    }
    override fun showNameDialog(mutableZentaDor: MutableEditZentaDor, callback: (String?) -> Unit) {
        nameDialog = EditTextDialog(context!!).build {
            setTitle(getString(R.string.dialog_fuel_card_name_title))
            // The input accepts at most 16 characters.
            configureValue2 { filters = arrayOf(InputFilter.LengthFilter(16)) }
            label2 = getString(R.string.dialog_fuel_card_name_label)
            value2 = mutableZentaDor.name
            // Only onConfirm passes the entered text on; onSubmit just dismisses.
            onConfirm = { dialog, text2 ->
                callback(text2)
                dialog.dismiss()
            }
            onSubmit = { it.dismiss() }
        }.also { it.show() }
    }

    override fun showUnbindDialog(callback: () -> Unit) {
        unbindDialog = TextDialogBuilder(context!!).build {
            setTitle(getString(R.string.dialog_fuel_card_unbind_title))
            setMessage(getString(R.string.dialog_fuel_card_unbind_text))
            // The unbind prompt can't be dismissed without pressing yes or no, and only yes runs
            // the callback.
            cancelable = false
            setPositiveText(getString(R.string.dialog_yes))
            setPositiveCallback {
                callback()
                dismiss()
            }
            setNegativeText(getString(R.string.dialog_no))
            setNegativeCallback { dismiss() }
        }.also { it.show() }
    }

    override fun showSaveDialog(yesCallback: () -> Unit, noCallback: () -> Unit) {
        yesNoDialog = TextDialogBuilder(context!!).build {
            setTitle(getString(R.string.dialog_fuel_card_ask_to_save_title))
            setMessage(getString(R.string.dialog_fuel_card_ask_to_save_text))
            // Unlike the unbind prompt, this one is cancelable, so it can be dismissed without
            // pressing either button.
            cancelable = true
            setPositiveText(getString(R.string.dialog_yes))
            setPositiveCallback {yesCallback();dismiss()}
            setNegativeText(getString(R.string.dialog_no))
            setNegativeCallback { noCallback();dismiss()}
        }.also { it.show() }
    }

    override fun showUnbindingProgress() {
        showTaggedMessage("FUEL_CARD_UNBINDING_PROGRESS", R.string.dialog_fuel_card_unbinding_progress)
    }

    override fun hideUnbindingProgress() {
        dismissByTag("FUEL_CARD_UNBINDING_PROGRESS")
    }

    // Both exits make the same backBefore call with this fragment's TAG, so they end on the same
    // screen.
    override fun onCardUnbound(meansOfPayment: MeansOfPayment) {
        activityHelper.backBefore(EditZentaDorFragment.TAG)
    }

    override fun closeScreen() {
        activityHelper.backBefore(EditZentaDorFragment.TAG)
    }

    companion object {
        /**
         * canonicalName is null only for local or anonymous classes, so the !! holds for this
         * named class.
         */
        val TAG: String = EditZentaDorFragment::class.java.canonicalName!!
    }
}
