package app.fuel.payment2

import j.b.a.g_2

class DismissDialogHandler(
  private val owner: PaymentDialogOwner): (g_2) -> Unit {

  override fun invoke(dialog: g_2) {
    dialog.dismiss()
    owner.paymentFragment.closeScreen()
  }
}
