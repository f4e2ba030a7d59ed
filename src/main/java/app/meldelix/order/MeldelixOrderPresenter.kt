/*
 * MVP presenter for the barman order screen that checks, pays for and cancels orders through
 * CafeService. Each call shows progress, creates a service from createRetrofit() and runs the
 * request on the io scheduler. The outcome is delivered on the main thread, and progress is hidden
 * on both success and failure. Every subscription goes into the disposables of one lazily created
 * CafeDataLoader, and destroy clears them before calling super.destroy().
 */
package app.meldelix.order

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

import app.analytics.CafeDataLoader
import app.api.createRetrofit
import by.st.dp.beans.common.DpException
import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.network.services.CafeService

class MeldelixOrderPresenter() : MvpBasePresenter<MeldelixOrderView>(), MeldelixOrderContract {

    /**
     * Created on first access by MeldelixOrderModelFactory through Kotlin's lazy, so all three
     * operations share one loader.
     */
    private val viewModel: CafeDataLoader by lazy(MeldelixOrderModelFactory)

    /**
     * Empty; request cleanup happens in destroy.
     */
    override fun onDestroy() {}

    override fun destroy() {
        viewModel.disposables.clear()
        super.destroy()
    }

    override fun checkMeldelixOrder2(checkNo: String) {
        // The action runs only while a view is attached. The result callbacks look the view up
        // again with getView()?, so they do nothing if it has detached by then.
        ifViewAttached(object : MvpBasePresenter.ViewAction<MeldelixOrderView> {
            override fun run(view: MeldelixOrderView) {
                getView().showProgress3()
                val loader = viewModel
                // A new CafeService is created from createRetrofit() on every check.
                val service = createRetrofit().create(CafeService::class.java)
                loader.disposables.add(
                    service.checkMeldelixOrder(checkNo)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                            { response ->
                                getView()?.hideProgress3()
                                getView()?.showMeldelixResponse(response)
                            },
                            { error ->
                                getView()?.hideProgress3()
                                // Both the DpException type and the exact code must match; a
                                // DpException with any other code goes to showError.
                                if (error is DpException && error.code == "RECURRING_ERROR") {
                                    getView()?.showRecurringError(error)
                                } else {
                                    getView()?.showError(error)
                                }
                            })
                )
            }
        })
    }

    override fun confirmPayment(checkNo: String, meanOfPayment: MeanOfPayment) {
        ifViewAttached { view ->
            view.showProgress3()
            val service = createRetrofit().create(CafeService::class.java)
            // The check runs only after payOrder succeeds, so the view gets the order state after
            // payment. A payOrder failure skips the check and goes to the same error branch. Both
            // callbacks use the view captured when the call started.
            viewModel.disposables.add(
                service.payOrder(checkNo, meanOfPayment.aliasToken)
                    .flatMap { service.checkMeldelixOrder(checkNo) }
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        view.hideProgress3()
                        view.showMeldelixResponse(response)
                    }, { error ->
                        view.hideProgress3()
                        if (error is DpException && error.code == "RECURRING_ERROR") view.showRecurringError(error) else view.showError(error)
                    })
            )
        }
    }

    override fun cancelOrder2(checkNo: String) {
        val view = getView()
        // If getView() gives null, no request is made and no progress is shown.
        view?.let { attachedView ->
            attachedView.showProgress3()
            val loader = viewModel
            val service = createRetrofit().create(CafeService::class.java)
            val completable: io.reactivex.Completable = service.cancelOrder(checkNo)
            val ioScheduler: io.reactivex.Scheduler? = io.reactivex.schedulers.Schedulers.io()
            if (ioScheduler == null) {
                throw NullPointerException("scheduler is null")
            }
            val mainScheduler: io.reactivex.Scheduler = io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
            // The error callback comes first, then the completion callback; on cancel, every error
            // goes to showError and none to showRecurringError.
            val observer = io.reactivex.internal.observers.CallbackCompletableObserver(
                { throwable: Throwable ->
                    attachedView.hideProgress3()
                    attachedView.showError(throwable)
                },
                {
                    attachedView.hideProgress3()
                    attachedView.showCancelSuccess()
                })
            // Subscribes the completable on the background scheduler and delivers the result on the main thread
            completable.subscribeOn(ioScheduler).observeOn(mainScheduler).subscribe(observer)
            // The observer is itself the Disposable, so adding it after subscribe lets destroy
            // cancel a pending cancel request.
            loader.disposables.add(observer)
        }
    }

    private object MeldelixOrderModelFactory : () -> CafeDataLoader {
        override fun invoke(): CafeDataLoader {
            return CafeDataLoader()
        }
    }

}
