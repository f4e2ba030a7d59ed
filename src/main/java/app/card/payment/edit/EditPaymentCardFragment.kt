/*
 * Screen for editing a bound payment card: it shows the card's details and lets the user rename
 * it, pick a colour, toggle the main flag, unbind it or save it. Each of these actions goes to a
 * PaymentCardEditPresenter built from the fragment arguments. The presenter drives the screen back
 * through the PaymentCardEditView methods, such as showCard, setCardName, setCardColor and the
 * tagged progress dialogs. Clicks reach the presenter through CardClickListener, which picks the
 * action by an index fixed in showCard. Every view lookup goes through requireView, so these
 * methods may only run while the fragment's view exists.
 */
package app.card.payment.edit

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.ui.dialog.ColorPickerDialog
import app.ui.dialog.EditTextDialog
import app.ui.dialog.TextDialogBuilder
import app.base.fragment.BaseMvpFragment
import app.base.fragment.FormatUtils
import app.payment.card.edit.EditablePaymentCard
import app.card.format.formatPan6x4AsLongCardNumber
import by.st.dp.activities.home.HomeActivity
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.card.PaymentCard
import by.st.dp.views.TextField
import by.st.drivepay.R
import com.afollestad.materialdialogs.MaterialDialog
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

class EditPaymentCardFragment : BaseMvpFragment<PaymentCardEditContract, PaymentCardEditView>(), PaymentCardEditView {

    companion object {
        /**
         * Canonical class name; closeScreen and onCardUnbound both pass it to
         * activityHelper.backBefore.
         */
        val TAG = EditPaymentCardFragment::class.java.canonicalName!!
    }

    override fun setMainChecked(isChecked: Boolean) {
        // The listener is detached before isChecked is set, so this programmatic change does not
        // call setMasked, and then reattached so user toggles still reach the presenter.
        requireView().findViewById<SwitchCompat>(R.id.vIsMain)!!.setOnCheckedChangeListener(null)
        requireView().findViewById<SwitchCompat>(R.id.vIsMain)!!.isChecked = isChecked
        requireView().findViewById<SwitchCompat>(R.id.vIsMain)!!.setOnCheckedChangeListener({ _, isChecked -> (presenter as PaymentCardEditContract).setMasked(isChecked) })
    }

    override fun showUnbindingProgress() {
        // The tag pairs this message with hideUnbindingProgress, which dismisses it by the same
        // string.
        showTaggedMessage("PAYMENT_CARD_UNBINDING_PROGRESS", R.string.dialog_payment_card_unbinding_progress)
    }

    // Dispatches clicks on the card screen controls by their index.
    class CardClickListener(private val index: Int,
                            private val fragment: EditPaymentCardFragment) : View.OnClickListener {
        override fun onClick(view: View?) {
            // Index 0 opens the name dialog, 1 opens the colour picker, 2 forwards a row click to
            // the switch, 3 unbinds and 4 saves; any other index does nothing.
            when (index) {
                0 -> (fragment.presenter as PaymentCardEditContract).onPickNumber()
                1 -> (fragment.presenter as PaymentCardEditContract).onPickColor()
                // performClick toggles the switch, so the switch's own checked listener, not this
                // class, ends up calling setMasked.
                2 -> fragment.requireView().findViewById<SwitchCompat>(R.id.vIsMain)!!.performClick()
                3 -> (fragment.presenter as PaymentCardEditContract).onUnbindCard()
                4 -> (fragment.presenter as PaymentCardEditContract).onSaveCard()
            }
        }

    }

    override fun pickCardNumber(card: EditablePaymentCard, callback: (String?) -> Unit) {
        // The edit-text dialog is prefilled with the current name, and NameLengthFilterSetter caps
        // input at 16 characters; the confirmed text, which may be null, is handed to callback.
        nameDialog = EditTextDialog(context!!).build {
            setTitle(getString(R.string.dialog_payment_card_name_title))
            setOnConfigure(NameLengthFilterSetter)
            setLabel2(getString(R.string.dialog_payment_card_name_label))
            setValue2(card.name)
            setOnConfirm { text: String? -> callback(text) }
            setOnSubmit(DismissDialogAction)
        }
        nameDialog.show()
    }

    /**
     * Each dialog field is assigned just before its show call; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var nameDialog: MaterialDialog
    private lateinit var colorDialog: ColorPickerDialog
    private lateinit var unbindDialog: MaterialDialog
    private lateinit var saveDialog: MaterialDialog

    override fun createPresenter(): PaymentCardEditContract {
        // Both values come from the arguments Bundle; a missing Bundle or CARD_EXTRA throws
        // through !!, while a missing IS_MAIN_EXTRA reads as false.
        return PaymentCardEditPresenter(arguments!!.getParcelable("CARD_EXTRA")!!,
                arguments!!.getBoolean("IS_MAIN_EXTRA"))
    }

    override fun getLayoutId()=R.layout.fragment_edit_payment_card

    /**
     * The toolbar is only set when the host is a HomeActivity; with any other host the safe cast
     * yields null and nothing happens.
     */
    override fun onViewReady(savedInstanceState: Bundle?) {
        (baseMvpActivity as? HomeActivity)?.showToolbarWithActions(R.string.edit_payment_card_toolbar)
    }

    override fun onFragmentCreate(savedInstanceState: Bundle?) {
        (presenter as PaymentCardEditContract).onLoadCard()
    }

    override fun hideSavingProgress() {
        // Uses the same tag as showSavingProgress, so the two strings must stay identical.
        dismissByTag("PAYMENT_CARD_SAVING_PROGRESS")
    }

    override fun closeScreen() {
        // Navigates exactly as onCardUnbound does, by calling backBefore with this fragment's TAG.
        activityHelper.backBefore(TAG)
    }

    override fun showSaveDialog(yesCallback: () -> Unit, noCallback: () -> Unit) {
        // The dialog is cancelable; Yes runs yesCallback and No runs noCallback.
        saveDialog= TextDialogBuilder(context!!).build{
            setTitle(getString(R.string.dialog_payment_card_ask_to_save_title))
            setMessage(getString(R.string.dialog_payment_card_ask_to_save_text))
            cancelable=true
            setPositiveText(getString(R.string.dialog_yes))
            setPositiveCallback { yesCallback() }
            setNegativeText(getString(R.string.dialog_no))
            setNegativeCallback { noCallback() }
        }
        saveDialog.show()
    }

    override fun showSavingProgress() {
        showTaggedMessage("PAYMENT_CARD_SAVING_PROGRESS", R.string.dialog_payment_card_saving_progress)
    }

    override fun pickColor(card: EditablePaymentCard, callback: (String) -> Unit) {
        colorDialog= ColorPickerDialog(context!!)
        colorDialog.titleView.text=getString(R.string.dialog_payment_card_color_title)
        // The card stores its background as a hex string, which is converted to an ARGB int to
        // preselect it; ColorPickHandler converts the picked int back to hex.
        colorDialog.selectColor(FormatUtils.toArgbColor(card.background))
        colorDialog.onColorSelected=ColorPickHandler(colorDialog, this, card, callback)
        colorDialog.onCancel=DismissAction(colorDialog)
        colorDialog.dialog.show()
    }

    /**
     * Sends the picked colour through FormatUtils.toHexColor to callback and only then dismisses
     * the picker.
     */
    internal class ColorPickHandler(
            private val dialog: ColorPickerDialog,
            fragment: EditPaymentCardFragment,
            card: EditablePaymentCard,
            private val callback: (String) -> Unit) : (Int) -> Unit {
        override fun invoke(color: Int) {
            callback(FormatUtils.toHexColor(color))
            dialog.dialog.dismiss()
        }

    }

    /**
     * Cancel handler for the picker: it closes the dialog without calling any colour callback.
     */
    internal class DismissAction(private val dialog: ColorPickerDialog) : () -> Unit {
        override fun invoke() {
            dialog.dialog.dismiss()
        }

    }

    override fun showCard(mutablePaymentCard: EditablePaymentCard, paymentCard: PaymentCard) {
        // Number and expiry come from the PaymentCard, while name, bank, colour and main flag come
        // from the EditablePaymentCard.
        requireView().findViewById<TextField>(R.id.vCardNumber)!!.value = (
                paymentCard.pan6x4.formatPan6x4AsLongCardNumber())
        requireView().findViewById<TextField>(R.id.vCardValidThru)!!.value = paymentCard.validThru
        // A null bank name shows the unknown string, and a null card name shows as an empty field.
        requireView().findViewById<TextField>(R.id.vBankName)!!.value = (mutablePaymentCard.bankName
                ?: getString(R.string.unknown))
        requireView().findViewById<TextField>(R.id.vCardName)!!.value = (mutablePaymentCard.name
                ?: "")
        requireView().findViewById<TextField>(R.id.vCardName)!!.setOnClickListener(
                CardClickListener(0, fragment = this))

        setCardColor(mutablePaymentCard.background)
        requireView().findViewById<LinearLayout>(R.id.vCardColor)!!.setOnClickListener(
                CardClickListener(1, fragment = this))

        setMainChecked(mutablePaymentCard.isMain)
        // For a main card the switch and its label are disabled and the row gets no click
        // listener, so the flag cannot be changed here; otherwise both are enabled and a row click
        // toggles the switch.
        if (mutablePaymentCard.isMain) {
            requireView().findViewById<TextView>(R.id.vIsMainLabel)!!.isEnabled = false
            requireView().findViewById<SwitchCompat>(R.id.vIsMain)!!.isEnabled = false
        } else {
            requireView().findViewById<TextView>(R.id.vIsMainLabel)!!.isEnabled = true
            requireView().findViewById<SwitchCompat>(R.id.vIsMain)!!.isEnabled = true
            // Replaces the listener that setMainChecked just attached with one that behaves the
            // same way.
            requireView().findViewById<SwitchCompat>(R.id.vIsMain)!!.setOnCheckedChangeListener(
                    { _, isChecked -> (presenter as PaymentCardEditContract).setMasked(isChecked)
                    })
            requireView().findViewById<LinearLayout>(R.id.vIsMainContainer)!!.setOnClickListener(
                    CardClickListener(2, fragment = this))
        }
        requireView().findViewById<Button>(R.id.btnUnbind)!!.setOnClickListener(
                CardClickListener(3, fragment = this))
        requireView().findViewById<Button>(R.id.btnSave)!!.setOnClickListener(
                CardClickListener(4, fragment = this))

    }

    override fun onCardUnbound(meansOfPayment: MeansOfPayment) {
        activityHelper.backBefore(TAG)
    }

    override fun showUnbindDialog(callback: () -> Unit) {
        unbindDialog = TextDialogBuilder(context!!).build {
            setTitle(getString(R.string.dialog_payment_card_unbind_title))
            setMessage(getString(R.string.dialog_payment_card_unbind_text))
            cancelable = true
            setPositiveText(getString(R.string.dialog_yes))
            setPositiveCallback { callback() }
            setNegativeText(getString(R.string.dialog_no))
            setNegativeCallback(DismissDialogOnlyAction)
        }
        unbindDialog.show()
    }

    /**
     * The indicator's background must be a GradientDrawable, or the cast throws
     * ClassCastException; the hex string is converted to ARGB before tinting.
     */
    override fun setCardColor(color: String) {
        (requireView().findViewById<View>(R.id.vCardColorIndicator)!!.background as GradientDrawable).setColor(FormatUtils.toArgbColor(color))
    }

    override fun hideUnbindingProgress() {
        dismissByTag("PAYMENT_CARD_UNBINDING_PROGRESS")
    }

    /**
     * Reading this property has a side effect: each read calls the presenter's onSave, and the
     * result is always false.
     */
    override val isReady: Boolean get() {
        (presenter as PaymentCardEditContract).onSave()
        return false
    }

    /**
     * A null name shows as an empty field.
     */
    override fun setCardName(name: String?) {
        requireView().findViewById<TextField>(R.id.vCardName)!!.value = (name
                ?: "")
    }
}
