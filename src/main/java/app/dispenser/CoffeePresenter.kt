/*
 * Runs a two-step load. It fetches the profile first; on success ProfileLoadedHandler either
 * prompts the user to bind a means of payment or starts the coffee list request. Both repositories
 * are created lazily, and their disposables are cleared on destroy.
 */
package app.dispenser

import app.analytics.DisposableHolder2
import app.analytics.ProfileApi

class CoffeePresenter : com.hannesdorfmann.mosby3.mvp.MvpBasePresenter<StationView>(), CoffeeListPresenter {

    val coffeeRepository: DisposableHolder2 by lazy(CoffeeRepositoryProvider)

    private val profileRepository: ProfileApi by lazy(ProfileRepositoryProvider)

    override fun loadCoffeeList(stationId: Int) {
        // When no view is attached, nothing happens: no progress is shown and no request is made.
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

    /** Disposes the profile and coffee list requests, so their handlers no longer reach the view. */
    override fun destroy() {
        profileRepository.disposables.clear()
        coffeeRepository.disposables.clear()
        super.destroy()
    }
}
