/*
 * Hides loading and stores the list on the presenter so later location fixes can re-sort it. Then
 * it shows the list sorted by distance.
 */
package app.payment.choice

import by.st.dp.beans.service.Services
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter.ViewAction

internal class ServicesLoadedCallback(
        private val parent: ServicesPresenterImpl,
        private val services: Services
) : ViewAction<ServicesView> {

    override fun run(view: ServicesView) {
        view.hideLoading()
        parent.services = services.services
        view.showServices(parent.sortByDistance(parent.services!!))
    }
}
