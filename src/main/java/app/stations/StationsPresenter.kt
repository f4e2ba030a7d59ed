/*
 * Actions the stations screen forwards to its presenter.
 */
package app.stations

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface StationsPresenter : MvpPresenter<StationsView> {
    fun onFilterClicked()

    fun acceptAgreement()

    fun checkAgreement()
}
