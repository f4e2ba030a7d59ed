/*
 * Hides progress, then shows the failure screen with a DpException's description, or otherwise the
 * error message, empty when null.
 */
package coffee.list

import by.st.dp.beans.common.DpException

internal class ReceiptErrorListener(private val view: CoffeeListView) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        view.hideProgress3()

        when (error) {
            is DpException -> view.showError(error.description)
            else -> view.showError(error.message.orEmpty())
        }
    }

}
