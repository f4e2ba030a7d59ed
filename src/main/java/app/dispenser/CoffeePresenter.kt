package app.dispenser

import app.analytics.DisposableHolder2
import app.analytics.ProfileApi

class CoffeePresenter : com.hannesdorfmann.mosby3.mvp.MvpBasePresenter<StationView>(), CoffeeListPresenter {

    val coffeeRepository: DisposableHolder2 by lazy(CoffeeRepositoryProvider)

    private val profileRepository: ProfileApi by lazy(ProfileRepositoryProvider)

    /**
     * The profile loads first; the coffee list is requested only if it has at least one means of
     * payment.
     */
    override fun loadCoffeeList(stationId: Int) {
        ifViewAttached { view ->
            view.showProgress()
            profileRepository.loadProfile(
                ProfileLoadedHandler(
                    this@CoffeePresenter,
                    stationId,
                    view
                ),
                ProfileErrorHandler(view)
            )
        }
    }

}
