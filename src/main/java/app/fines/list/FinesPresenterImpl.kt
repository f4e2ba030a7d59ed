package app.fines.list

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

import app.analytics.FineLoader

/**
 * Loads fines through FineLoader and pushes the outcome to the attached FinesView. loadFines
 * always shows the spinner; loadIfNeeded asks the view whether data was loaded before and either
 * loads with the spinner or restores the empty state from cached rows and reloads without it.
 * Errors go to showError2 in every path.
 */
class FinesPresenterImpl: MvpBasePresenter<FinesView>(), FinesPresenter {
    /**
     * The loader is created on first use, not with the presenter.
     */
    private val model by lazy{ FineLoader() }

    override fun loadFines() {
        // Does nothing when no view is attached, so a call made while detached starts no load.
        ifViewAttached { view ->
            with(view) {
                showRefreshing()
                // First callback receives the fine list, second receives the error; both stop the
                // spinner first.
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

    override fun detachView() {
        // Clears the loader's disposables before the base class detaches the view.
        model.disposables.clear()
        super.detachView()
    }

    override fun loadIfNeeded() {
        ifViewAttached { view ->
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
                    // The cached rows are shown at once, then the silent reload replaces them when
                    // it succeeds.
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
