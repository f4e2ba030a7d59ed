/*
 * Screen operations the presenter calls: filter, agreement dialog, progress and errors.
 */
package app.stations

import com.hannesdorfmann.mosby3.mvp.MvpView

interface StationsView : MvpView {
    fun openFilter()

    fun setFilterActive(active: Boolean)

    fun showAgreementDialog()

    fun showProgress()

    fun hideProgress()

    fun showError(throwable: Throwable)

}
