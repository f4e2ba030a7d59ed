package app.meldelix.order

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

import app.analytics.CafeDataLoader
import app.api.Network
import by.st.dp.beans.common.DpException
import by.st.dp.network.services.CafeService

class MeldelixOrderPresenter() : MvpBasePresenter<MeldelixOrderView>(), MeldelixOrderContract {

    /**
     * Built on first access and then reused, so each presenter holds one CafeDataLoader.
     */
    private val viewModel: CafeDataLoader by lazy(MeldelixOrderModelFactory)

    override fun onDestroy() {}

    override fun checkMeldelixOrder2(checkNo: String) {
        ifViewAttached(object : MvpBasePresenter.ViewAction<MeldelixOrderView> {
            override fun run(view: MeldelixOrderView) {
                view as MeldelixOrderView
                getView().showProgress3()
                val loader = viewModel
                // A new CafeService is created from Network.retrofit() on every check.
                val service = Network.retrofit().create(CafeService::class.java)
                // The subscription lives in the loader's disposables rather than in this method.
                loader.disposables.c(
                    service.checkMeldelixOrder(checkNo)
                        .g(o0.b.d0.a.b)
                        .d(o0.b.x.a.a.a())
                        .e(
                            { response ->
                                getView().hideProgress3()
                                getView().showMeldelixResponse(response)
                            },
                            { error ->
                                getView().hideProgress3()
                                // Only a DpException whose code is exactly "RECURRING_ERROR" gets
                                // the dedicated handler; other codes and other errors go to
                                // showError.
                                if (error is DpException && error.code == "RECURRING_ERROR") {
                                    getView().showRecurringError(error)
                                } else {
                                    getView().showError(error)
                                }
                            })
                )
            }
        })
    }

    override fun cancelOrder2(checkNo: String) {
        val view = getView()
        // If getView() gives null, no request is made and no progress is shown.
        view?.let { attachedView ->
            attachedView.showProgress3()
            val loader = viewModel
            val service = Network.retrofit().create(CafeService::class.java)
            val completable: o0.b.b = service.cancelOrder(checkNo)
            val ioScheduler: o0.b.t? = o0.b.d0.a.b
            if (ioScheduler == null) {
                throw NullPointerException("scheduler is null")
            }
            val mainScheduler: o0.b.t = o0.b.x.a.a.a()
            // Both callbacks hide the progress first, so it is cleared on success and on failure.
            val observer = o0.b.a0.d.i(
                { throwable: Throwable ->
                    attachedView.hideProgress3()
                    attachedView.showError(throwable)
                },
                {
                    attachedView.hideProgress3()
                    attachedView.showCancelSuccess()
                })
            // Subscribes the completable on the background scheduler and delivers the result on the main thread
            try {
                val observeOnObserver = o0.b.a0.e.a.a(observer, mainScheduler)
                try {
                    val subscribeOnObserver = o0.b.a0.e.a.b(observeOnObserver, completable)
                    observeOnObserver.onSubscribe(subscribeOnObserver)
                    val task = ioScheduler.c(subscribeOnObserver)
                    o0.b.a0.a.c.k(subscribeOnObserver.p, task)
                } catch (e: NullPointerException) {
                    // NullPointerExceptions pass through unchanged; any other Throwable goes to K0
                    // and j0, then is rethrown as the cause of a NullPointerException.
                    throw e
                } catch (e: Throwable) {
                    j.o.a.d.K0(e)
                    j.o.a.d.j0(e)
                    val npe = NullPointerException("Actually not, but can't pass out an exception otherwise...")
                    npe.initCause(e)
                    throw npe
                }
            } catch (e: NullPointerException) {
                throw e
            } catch (e: Throwable) {
                j.o.a.d.K0(e)
                j.o.a.d.j0(e)
                val npe = NullPointerException("Actually not, but can't pass out an exception otherwise...")
                npe.initCause(e)
                throw npe
            }
            // Registered only after subscribing succeeds; if the block above throws, the observer
            // is never added.
            loader.disposables.c(observer)
        }
    }

    /**
     * Initializer for the lazy viewModel; each call builds a fresh CafeDataLoader.
     */
    private object MeldelixOrderModelFactory : () -> CafeDataLoader {
        override fun invoke(): CafeDataLoader {
            return CafeDataLoader()
        }
    }

}
