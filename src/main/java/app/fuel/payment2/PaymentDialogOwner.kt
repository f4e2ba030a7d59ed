package app.fuel.payment2

/** Holds the payment screen that a dialog closes when it is dismissed. */
interface PaymentDialogOwner {
    val paymentFragment: PaymentView
}
