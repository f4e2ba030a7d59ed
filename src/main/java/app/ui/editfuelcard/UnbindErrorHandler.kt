/*
 * On unbind failure, closes the unbinding progress and then shows the error.
 */
package app.ui.editfuelcard

class UnbindErrorHandler(
    private val unbindScope: UnbindAction
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        unbindScope.view.hideUnbindingProgress()
        unbindScope.view.showError2(e)
    }
}
