package app.cheque.coffee

import j.g.a.c.d

/**
 * startExport is triggered by the toolbar share button.
 */
interface CoffeeChequePresenter : d<CoffeeChequeView> {
    fun startExport()
}
