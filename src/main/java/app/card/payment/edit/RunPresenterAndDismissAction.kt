package app.card.payment.edit

import j.b.a.g_2

class RunPresenterAndDismissAction(private val context: ConfirmDialogRequest) : (g_2) -> Unit {
    override fun invoke(dialog: g_2) {
        // Runs the confirm callback first, then dismisses the dialog.
        context.onConfirm()
        dialog.dismiss()
    }

}
