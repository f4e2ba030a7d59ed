/*
 * Callbacks the presenter uses to drive the fines screen: spinner control, delivering fines or
 * errors, and asking whether a first load already happened.
 */
package app.fines.list

import com.hannesdorfmann.mosby3.mvp.MvpView

import by.st.dp.beans.fine.VehicleFine

interface FinesView: MvpView {
    fun showFines(fineList: List<VehicleFine>)
    fun showRefreshing()
    fun hideRefreshing()
    fun onFinesReceived(fineList: List<VehicleFine>)
    fun showError2(e: Throwable)
    fun updateEmptyState()
    fun isLoaded(): Boolean
    fun showError(ex: Throwable)
}
