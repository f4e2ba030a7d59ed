/*
 * When the receipt load fails, hides progress and shows the error.
 */
package app.cafe.result

class ReceiptErrorHandler(private val view: CafeResultView) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        view.hideProgress3()
        view.showError2(e)
    }
}
