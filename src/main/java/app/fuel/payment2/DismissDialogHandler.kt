/*
 * Dialog callback that dismisses the given dialog, then closes the owner's payment screen.
 */
package app.fuel.payment2

import com.afollestad.materialdialogs.MaterialDialog

class DismissDialogHandler(
  private val owner: PaymentDialogOwner): (MaterialDialog) -> Unit {

  override fun invoke(dialog: MaterialDialog) {
    dialog.dismiss()
    owner.paymentFragment.closeScreen()
  }
}
