package app.dispenser

import app.analytics.CoffeeListForwarder
import app.analytics.ReceiptErrorForwarder
import app.api.ApiClient.createRetrofit
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.network.services.CoffeeService

/**
 * Requests one station's coffee list and routes the result to the view.
 */
class CoffeeListLoadAction(
    private val presenter: CoffeePresenter,
    private val stationId: Int,
    val paymentMethod: MeansOfPayment
) : j.g.a.c.b.a<StationView> {
    override fun a(view: StationView) {
        view.showProgress()
        val success = CoffeeListSuccessHandler(this, view)
        val error = CoffeeListErrorHandler(view)
        // Success and error both pass through handlers that hide the progress shown above; the
        // subscription is stored in the presenter's coffeeRepository.
        presenter.coffeeRepository.disposables.c(
            createRetrofit().create(CoffeeService::class.java)
                .getCoffeeList(stationId)
                .g(o0.b.d0.a.b)
                .d(o0.b.x.a.a.a())
                .e(
                    CoffeeListForwarder(success),
                    ReceiptErrorForwarder(error)
                )
        )
    }
}
