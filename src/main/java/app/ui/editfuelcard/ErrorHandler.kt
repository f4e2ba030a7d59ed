/*
 * On failure, closes the saving progress and then shows the error.
 */
package app.ui.editfuelcard

class ErrorHandler(
        private val view: EditPaymentCardView
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        view.hideSavingProgress()
        view.showError2(e)
    }
}
