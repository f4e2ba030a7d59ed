/*
 * Save handler for a two-name dialog: it hides the keyboard, reads both fields at click time and
 * passes the callback the dialog, then the last-name text, then the first-name text, without
 * dismissing. A null field value reaches the callback as null.
 */
package app.ownername.dialog

import android.view.View
import app.base.fragment.hideSoftKeyboard
import by.st.dp.views.SmallEditField
import com.afollestad.materialdialogs.MaterialDialog

class OwnerNameSaveListener(
        private val dialog: MaterialDialog,
        private val firstNameField: SmallEditField,
        private val lastNameField: SmallEditField,
        view: View,
        firstName: String?,
        lastName: String?,
        private val callback: (MaterialDialog, String?, String?) -> Unit
) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.hideSoftKeyboard()

        val firstName = firstNameField.value?.toString()
        val lastName = lastNameField.value?.toString()

        callback(dialog, lastName, firstName)
    }
}
