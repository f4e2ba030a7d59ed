/*
 * Builds a dialog for editing first, last and middle names from an inflated layout. createDialog
 * fills the three fields with the given values, then wires the confirm button to
 * ConfirmClickListener and the cancel button to CancelClickListener, both of which hold the same
 * dialog. Confirm reads the fields at click time and passes the dialog and the three texts to the
 * caller's callback without closing it, so the callback decides when to dismiss. Cancel hides the
 * keyboard and dismisses. The dialog comes back built but not shown.
 */
package app.ownername.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.base.fragment.hideSoftKeyboard
import by.st.dp.views.SmallEditField
import by.st.drivepay.R
import com.afollestad.materialdialogs.MaterialDialog

class OwnerNameDialogFactory(
        private val context: Context
) {
    class CancelClickListener(
            private val dialog: MaterialDialog
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            dialog.hideSoftKeyboard()
            dialog.dismiss()
        }
    }

    fun createDialog(
            firstName: String?,
            lastName: String?,
            middleName: String?,
            callback: (MaterialDialog, String?, String?, String?) -> Unit
    ): MaterialDialog {
        // Inflated with no parent; the dialog then hosts it as its custom view, and false keeps it
        // out of a scroll wrapper.
        val view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_owner_full_name, null, false)

        val dialog = MaterialDialog.Builder(context)
                .customView(view, false)
                .build()

        val firstNameField = view.findViewById<SmallEditField>(R.id.vFirstName)!!
        val lastNameField = view.findViewById<SmallEditField>(R.id.vLastName)!!
        val middleNameField = view.findViewById<SmallEditField>(R.id.vMiddleName)!!
        val positiveBtn = view.findViewById<View>(R.id.vPositiveBtn)!!
        val negativeBtn = view.findViewById<View>(R.id.vNegativeBtn)!!

        firstNameField.value = firstName
        lastNameField.value = lastName
        middleNameField.value = middleName

        positiveBtn.setOnClickListener(ConfirmClickListener(
                dialog = dialog,
                firstNameField = firstNameField,
                lastNameField = lastNameField,
                middleNameField = middleNameField,
                view = view,
                firstName = firstName,
                lastName = lastName,
                middleName = middleName,
                callback = callback
        ))

        negativeBtn.setOnClickListener(CancelClickListener(dialog = dialog))

        return dialog
    }

    class ConfirmClickListener(
            private val dialog: MaterialDialog,
            private val firstNameField: SmallEditField,
            private val lastNameField: SmallEditField,
            private val middleNameField: SmallEditField,
            view: View,
            firstName: String?,
            lastName: String?,
            middleName: String?,
            private val callback: (MaterialDialog, String?, String?, String?) -> Unit
    ) : View.OnClickListener {

        /**
         * The keyboard is hidden first, before the callback can dismiss the dialog.
         */
        override fun onClick(v: View) {
            dialog.hideSoftKeyboard()

            // Field values may be null, and ?. keeps that null instead of turning it into text, so
            // the callback may receive null for any name.
            val firstName = firstNameField.value?.toString()
            val lastName = lastNameField.value?.toString()
            val middleName = middleNameField.value?.toString()

            callback(dialog, firstName, lastName, middleName)
        }
    }
}
