/*
 * Fills a text dialog that asks the user to confirm binding a payment card and shows the total
 * amount from the pre-bind response. Its OK and Cancel buttons go to handler objects, which read
 * the host and the response back through this builder.
 */
package app.home.menu

import app.base.fragment.formatByn
import app.ui.dialog.TextDialogBuilder
import by.st.dp.beans.card.PreBindCardResponse
import by.st.drivepay.R

internal class BindCardDialogBuilder(val host: PaymentCardHost,
                            val response: PreBindCardResponse)
    : (TextDialogBuilder) -> Unit {
    override fun invoke(dialog: TextDialogBuilder) {
        dialog.run {
            setTitle(host.activity.getString(R.string.dialog_payment_card_bind_title))
            setMessage(host.activity.getString(R.string.dialog_payment_card_bind_text,
                    host.activity.formatByn(response.totalAmount)))
            cancelable = false

            setPositiveText(host.activity.getString(R.string.dialog_ok))
            // Both handlers keep this builder so they can later reach host.activity and the
            // pre-bind response.
            setPositiveCallback(BindCardDialogConfirmHandler(this@BindCardDialogBuilder))

            setNegativeText(host.activity.getString(R.string.dialog_cancel))
            setNegativeCallback(BindCardDialogCancelHandler(this@BindCardDialogBuilder))
        }
    }
}
