/*
 * Closes the given dialog on click, hiding the soft keyboard first so it doesn't stay up.
 */
package app.ownername.dialog

import android.view.View
import app.base.fragment.hideSoftKeyboard
import com.afollestad.materialdialogs.MaterialDialog

class OwnerNameCancelListener(
        private val dialog: MaterialDialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.hideSoftKeyboard()
        dialog.dismiss()
    }
}
