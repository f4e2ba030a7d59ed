/*
 * Callable error handler that hides export progress, then shows the error.
 */
package app.receipts.refuel

class ShowErrorAction(private val view: RefuelReceiptView) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        view.hideExportProgress()
        view.showError2(ex)
    }
}
