package app.card.payment.edit

/** A dialog that asks for confirmation: onConfirm runs when the user agrees. */
interface ConfirmDialogRequest {
    fun onConfirm()
}
