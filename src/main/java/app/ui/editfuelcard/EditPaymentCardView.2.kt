package app.ui.editfuelcard

import card.edit.presenter.model.MutableEditZentaDor
import by.st.dp.beans.card.ZentaDor
import by.st.dp.beans.card.MeansOfPayment
import com.hannesdorfmann.mosby3.mvp.MvpView

interface EditPaymentCardView: MvpView {
    fun setCardColor(color: String)
    fun setMainChecked(isChecked: Boolean)
    fun setCardName(name: String?)
    /**
     * mutableCard holds the edits in progress, originalCard the unchanged card.
     */
    fun showCardDetails(mutableCard: MutableEditZentaDor, originalCard: ZentaDor)
    /**
     * yesCallback or noCallback runs according to the user's choice.
     */
    fun showSaveDialog(yesCallback: () -> Unit, noCallback: () -> Unit)
    fun hideSavingProgress()
    fun showUnbindingProgress()
    fun onCardUnbound(meansOfPayment: MeansOfPayment)
    fun closeScreen()
    /**
     * The callback may receive null.
     */
    fun showNameDialog(mutableCard: MutableEditZentaDor, callback: (String?) -> Unit)
    fun showUnbindDialog(callback: () -> Unit)
    fun hideUnbindingProgress()
    fun showSavingProgress()
    fun showError2(error: Throwable)
    fun showColorDialog(mutableCard: MutableEditZentaDor, callback: (String?) -> Unit)
}
