package app.card.payment.edit

/** A dialog that asks for text: onInput gets what was entered (null when nothing was). */
interface InputDialogRequest {
    fun onInput(input: String?)
}
