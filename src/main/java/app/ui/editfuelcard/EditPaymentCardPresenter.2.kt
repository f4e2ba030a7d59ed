package app.ui.editfuelcard

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface EditPaymentCardPresenter : MvpPresenter<EditPaymentCardView> {
    fun onBackPressed()
    fun onNameClick()
    fun onSaveClick()
    fun onViewCreated()
    fun onColorClick()
    fun onUnbindClick()
    /**
     * isChecked is the new state of the main-card switch.
     */
    fun onMainChanged(isChecked: Boolean)
}
