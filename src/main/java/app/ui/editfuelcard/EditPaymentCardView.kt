/*
 * Declares what the presenter may ask the screen to do: fill in card fields, show and hide
 * progress for saving and unbinding, open the name, color, save and unbind dialogs, and leave the
 * screen.
 */
package app.ui.editfuelcard

import card.edit.presenter.model.MutableEditZentaDor
import by.st.dp.beans.card.ZentaDor
import by.st.dp.beans.card.MeansOfPayment
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * The screen contract used by ZentaDorPresenter. Dialog methods return the user's choice through
 * their callbacks.
 */
interface EditPaymentCardView : MvpView {
    fun showCardDetails(mutableZentaDor: MutableEditZentaDor, zentaDor: ZentaDor)
    fun setCardName(cardName: String?)
    fun setMainChecked(mainChecked: Boolean)
    fun showSavingProgress()
    fun hideSavingProgress()
    fun setCardColor(color: String)
    /**
     * The callback gets the chosen color as a string, the same form the presenter stores in
     * MutableEditZentaDor.background.
     */
    fun showColorDialog(
        mutableZentaDor: MutableEditZentaDor,
        callback: (String) -> Unit
    )
    fun showNameDialog(
        mutableZentaDor: MutableEditZentaDor,
        callback: (String?) -> Unit
    )
    fun showSaveDialog(yesCallback: ()->Unit, noCallback: ()->Unit)
    fun showUnbindDialog(callback: () -> Unit)
    fun showUnbindingProgress()
    fun hideUnbindingProgress()
    fun onCardUnbound(meansOfPayment: MeansOfPayment)
    fun closeScreen()

    fun showError2(error: Throwable)
}
