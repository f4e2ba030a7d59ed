/*
 * Handles the status reply to a loyalty card save for its LoyaltyCardDialog, restoring the
 * controls first either way. Success writes cardNumber into the field, closes the dialog and
 * reports the number. Failure reverts the field, keeps the dialog open and toasts the server
 * status or a fallback message.
 */
package app.ui.dialog

import android.widget.Toast
import by.st.dp.beans.common.StatusResponse
import by.st.drivepay.R

internal class LoyaltyCardSaveCallback(private val owner: LoyaltyCardDialog,
                                       private val cardNumber: String) : (StatusResponse) -> Unit {

    override fun invoke(status: StatusResponse) {
        if (status.isSuccess) {
            owner.restoreControls()
            owner.cardNumberField.value = cardNumber
            owner.dismiss()
            owner.successCallback(cardNumber)
        } else {
            owner.restoreControls()
            owner.cardNumberField.revert()
            Toast.makeText(
                owner.context,
                status.status ?: owner.context.getString(R.string.dialog_edit_loyalty_card_number_error),
                Toast.LENGTH_LONG
            ).show()
        }
    }

}
