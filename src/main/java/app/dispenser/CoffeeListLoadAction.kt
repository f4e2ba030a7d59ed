/*
 * Fetches a station's coffee list through Retrofit on the io scheduler and delivers the result on
 * the main thread to the success or error handler. It runs only when the presenter hands it an
 * attached view. The subscription joins the presenter's coffee disposables, so destroying the
 * presenter cancels it.
 */
package app.dispenser

import app.analytics.CoffeeListForwarder
import app.analytics.ReceiptErrorForwarder
import app.api.createRetrofit
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.network.services.CoffeeService

class CoffeeListLoadAction(
    private val presenter: CoffeePresenter,
    private val stationId: Int,
    val paymentMethod: MeansOfPayment
) : com.hannesdorfmann.mosby3.mvp.MvpBasePresenter.ViewAction<StationView> {
    override fun run(view: StationView) {
        view.showProgress()
        val success = CoffeeListSuccessHandler(this, view)
        val error = CoffeeListErrorHandler(view)
        presenter.coffeeRepository.disposables.add(
            createRetrofit().create(CoffeeService::class.java)
                .getCoffeeList(stationId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    CoffeeListForwarder(success),
                    ReceiptErrorForwarder(error)
                )
        )
    }
}
