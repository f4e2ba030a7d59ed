/*
 * View action that ends the loading state, then shows the captured error.
 */
package app.stationmap

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class ErrorAction(private val error: Throwable) : MvpBasePresenter.ViewAction<StationView> {

    override fun run(view: StationView) {
        view.finishLoading()
        view.showError(error)
    }

}
