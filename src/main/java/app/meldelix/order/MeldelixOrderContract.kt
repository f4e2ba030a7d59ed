package app.meldelix.order

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import by.st.dp.beans.card.MeanOfPayment

/**
 * Presenter side of the barman order screen, bound to MeldelixOrderView.
 */
interface MeldelixOrderContract : MvpPresenter<MeldelixOrderView> {
    fun checkMeldelixOrder2(checkNo: String)
    /** Pays the order with the chosen means of payment, then hands it to the barman and shows the answer. */
    fun confirmPayment(checkNo: String, meanOfPayment: MeanOfPayment)
    fun cancelOrder2(checkNo: String)
    fun onDestroy()
}
