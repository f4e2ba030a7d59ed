package app.ui.editfuelcard

import lib.mvp.core.base.Presenter

interface EditPaymentCardPresenter : Presenter<EditPaymentCardView> {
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
