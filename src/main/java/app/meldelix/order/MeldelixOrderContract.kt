package app.meldelix.order

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

/**
 * Presenter side of the barman order screen, bound to MeldelixOrderView.
 */
interface MeldelixOrderContract : MvpPresenter<MeldelixOrderView> {
    fun checkMeldelixOrder2(checkNo: String)
    fun cancelOrder2(checkNo: String)
    fun onDestroy()
}
