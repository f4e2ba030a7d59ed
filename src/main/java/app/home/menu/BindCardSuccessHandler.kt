/*
 * Success callback for card binding: hides the tagged progress indicator, then adds a
 * BindCardFragment screen. The received response is put into the fragment's arguments as a
 * parcelable under BIND_CARD_INFO_EXTRA.
 */
package app.home.menu

import android.os.Bundle
import by.st.dp.beans.card.BindCardResponse
import webview.bindcard.BindCardFragment

internal class BindCardSuccessHandler(private val bindDialog: BindCardDialogConfirmHandler) : (BindCardResponse) -> Unit {
    override fun invoke(response: BindCardResponse): Unit = bindDialog.dialogBuilder.host.activity.run {
        hideProgressTag("PAYMENT_CARD_BINDING_PROGRESS")
        navigator.addScreen(BindCardFragment().apply {
            arguments = Bundle().apply {
                putParcelable("BIND_CARD_INFO_EXTRA", response)
            }
        }, BindCardFragment.TAG)
    }
}
