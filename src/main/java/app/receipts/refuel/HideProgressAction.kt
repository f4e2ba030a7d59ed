/*
 * Callable that hides the receipt export progress on its view.
 */
package app.receipts.refuel

class HideProgressAction(private val view: RefuelReceiptView) : () -> Unit {
    override fun invoke() {
        view.hideExportProgress()
    }
}
