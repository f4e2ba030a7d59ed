/*
 * OK button handler: dismisses the dialog, shows a tagged progress indicator and starts binding
 * with the pre-bind response. Success and error go to separate handler objects.
 */
package app.home.menu

import by.st.drivepay.R
import com.afollestad.materialdialogs.MaterialDialog

internal class BindCardDialogConfirmHandler(val dialogBuilder: BindCardDialogBuilder) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()

        dialogBuilder.host.activity.run {
            // The success and error handlers hide the progress by this same tag string, so all
            // three must match.
            showProgressTag("PAYMENT_CARD_BINDING_PROGRESS", R.string.dialog_payment_card_bind_progress)

            cardBinder.value.bindCard(
                    dialogBuilder.response,
                    null,
                    BindCardSuccessHandler(this@BindCardDialogConfirmHandler),
                    BindCardErrorHandler(this@BindCardDialogConfirmHandler))
        }
    }
}
