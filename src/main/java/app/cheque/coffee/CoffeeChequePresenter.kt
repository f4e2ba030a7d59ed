/*
 * Presenter contract whose single action starts exporting the receipt image.
 */
package app.cheque.coffee

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface CoffeeChequePresenter : MvpPresenter<CoffeeChequeView> {
    fun startExport()
}
