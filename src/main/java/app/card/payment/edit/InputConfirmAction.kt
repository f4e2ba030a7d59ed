/*
 * Input dialog callback: passes the entered text, which may be null, to the request's onInput,
 * then dismisses the dialog.
 */
package app.card.payment.edit

import com.afollestad.materialdialogs.MaterialDialog

class InputConfirmAction(private val context: InputDialogRequest) : (MaterialDialog, String?) -> Unit {
    override fun invoke(dialog: MaterialDialog, input: String?) {
        context.onInput(input)
        dialog.dismiss()
    }

}
