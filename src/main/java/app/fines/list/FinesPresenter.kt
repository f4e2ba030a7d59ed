/*
 * Presenter contract for the fines screen with two load entry points.
 */
package app.fines.list

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface FinesPresenter: MvpPresenter<FinesView> {
    fun loadFines()
    fun loadIfNeeded()
}
