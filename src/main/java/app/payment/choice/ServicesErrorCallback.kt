/*
 * Used when a services load fails: hides loading, then shows the error it holds.
 */
package app.payment.choice

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter.ViewAction

internal class ServicesErrorCallback(
        val error: Throwable
) : ViewAction<ServicesView> {

    override fun run(view: ServicesView) {
        view.hideLoading()
        view.showServicesError(error)
    }
}
