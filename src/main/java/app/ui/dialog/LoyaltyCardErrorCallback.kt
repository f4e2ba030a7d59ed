/*
 * On failed save: restore owner's controls, dismiss it, forward the error.
 */
package app.ui.dialog

internal class LoyaltyCardErrorCallback(private val owner: LoyaltyCardDialog) : (Throwable) -> Unit {

    override fun invoke(ex: Throwable) {
        owner.restoreControls()
        owner.dismiss()
        owner.errorCallback(ex)
    }
}
