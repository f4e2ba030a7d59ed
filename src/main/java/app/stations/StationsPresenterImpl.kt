/*
 * On attach, subscribes to event-bus channel 1 for Services results, posts Loading, then starts
 * StationLoader, whose success or error is posted back to the same channel. The subscription
 * callbacks update the filter icon or show the error on the view. The agreement check reads two
 * flags in DpApplication, and acceptAgreement sends the acceptance on the io scheduler, then
 * handles the result on the main thread. detachView clears the loader's disposables and removes
 * the bus subscription.
 */
package app.stations

import app.api.createRetrofit
import by.st.dp.beans.service.Services
import app.api.ApiResult
import app.event.bus.EmptyAction
import app.event.bus.EventBus
import by.st.dp.DpApplication
import by.st.dp.beans.document.DocumentStatusBody
import by.st.dp.network.services.ProfileService
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class StationsPresenterImpl : MvpBasePresenter<StationsView>(), StationsPresenter {

    /**
     * Both dependencies are created on first use through their factory objects.
     */
    private val busLazy = lazy(BusFactory)
    private val documentsViewModelLazy =
        lazy(DocumentsViewModelFactory)
    /**
     * Each acceptAgreement call replaces this with the newest request's handle.
     */
    private var agreementSubscription: Disposable? = null

    override fun onFilterClicked() {
        // Runs ViewAttachAction only when a view is attached, so a click arriving after detach is
        // dropped.
        ifViewAttached(ViewAttachAction)
    }

    override fun detachView() {
        // Reading value creates the loader if it was never used, just to clear its
        // subscriptions.
        documentsViewModelLazy.value.disposables.clear()
        // Removes the callbacks attachView registered under this presenter.
        getBus().unsubscribe(this)
        super.detachView()
    }

    override fun acceptAgreement() {
        view?.showProgress()

        agreementSubscription = createRetrofit().create(ProfileService::class.java)
            .setDocumentsStatus(DocumentStatusBody(true, true))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Flags are set only on success, so the next checkAgreement skips the dialog.
                    DpApplication.instance.contractOffer = true
                    DpApplication.instance.privacyPolicy = true
                    view?.hideProgress()
                },
                {
                    view?.hideProgress()
                    view?.showError(it)
                }
            )
    }

    override fun checkAgreement() {
        // Both flags must be true; if either is false the dialog is shown.
        if (DpApplication.instance.privacyPolicy && DpApplication.instance.contractOffer) return
        view?.showAgreementDialog()
    }

    override fun attachView(view: StationsView) {
        super.attachView(view)

        // Subscribing before the Loading post and the load start lets this subscriber receive
        // those events.
        with(getBus()) {
            subscribeWithCallbacks<Services>(
                this@StationsPresenterImpl,
                1,
                EmptyAction,
                { getView()?.setFilterActive(it.filtersIsActive) },
                { getView()?.showError(it) }
            )
        }

        // Channel 1 matches the subscription key above; Loading goes out first, then the loader's
        // Success or Error.
        getBus().post(1, ApiResult.Loading<Services>())
        documentsViewModelLazy.value.loadStations(
            { getBus().post(1, ApiResult.Success(it)) },
            { getBus().post(1, ApiResult.Error<Services>(it)) }
        )
    }

    private fun getBus(): EventBus = busLazy.value
}
