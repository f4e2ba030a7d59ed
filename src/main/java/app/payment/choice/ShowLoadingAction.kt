/*
 * Stateless action that shows loading when a Loading result arrives.
 */
package app.payment.choice

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter.ViewAction

internal object ShowLoadingAction : ViewAction<ServicesView> {

    override fun run(view: ServicesView) {
        view.showLoading()
    }
}
