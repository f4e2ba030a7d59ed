package app.fines.list

import app.analytics.FineLoader

class FinesPresenterImpl: j.g.a.c.b<FinesView>(), FinesPresenter {
    private val model by lazy{ FineLoader() }

    /**
     * The spinner is shown before loading and hidden in both the success and error callbacks.
     */
    override fun loadFines() {
        r1 { view ->
            with(view) {
                showRefreshing()
                model.loadFines({
                    hideRefreshing()
                    onFinesReceived(fineList = it)
                }, {
                    hideRefreshing()
                    showError2(it)
                })
            }
        }
    }

    /**
     * Disposes the loader's subscriptions before the base teardown runs.
     */
    override fun X() {
        model.disposables.d()
        super.X()
    }

    override fun loadIfNeeded() {
        r1 { view ->
            with(view) {
                if (!isLoaded()){
                    showRefreshing()
                    model.loadFines({
                        hideRefreshing()
                        onFinesReceived(fineList = it)
                    }, {
                        hideRefreshing()
                        showError2(it)
                    })
                }else {
                    // Already loaded: show the held rows at once and reload without a spinner.
                    updateEmptyState()
                    model.loadFines({
                        onFinesReceived(fineList = it)
                    }, {
                        showError2(it)
                    })
                }
            }
        }
    }


}
