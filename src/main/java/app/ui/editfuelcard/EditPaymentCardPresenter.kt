package app.ui.editfuelcard

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

/**
 * User actions passed from EditZentaDorFragment to the presenter.
 */
interface EditPaymentCardPresenter : MvpPresenter<EditPaymentCardView> {
    fun onNameClick()
    fun onColorClick()
    fun onSaveClick()
    fun onUnbindClick()
    fun onBackPressed()
    fun onMainChanged(isChecked: Boolean)
    fun onViewCreated()
}
