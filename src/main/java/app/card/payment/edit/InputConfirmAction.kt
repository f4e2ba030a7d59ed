package app.card.payment.edit

import j.b.a.g_2

class InputConfirmAction(private val context: InputDialogRequest) : (g_2, String?) -> Unit {
    override fun invoke(dialog: g_2, input: String?) {
        // Passes input, possibly null, on before the dialog is dismissed.
        context.onInput(input)
        dialog.dismiss()
    }

}
