package app.ui.editfuelcard

/**
 * User actions passed from EditZentaDorFragment to the presenter.
 */
interface EditPaymentCardPresenter {
    fun onNameClick()
    fun onColorClick()
    fun onSaveClick()
    fun onUnbindClick()
    fun onBackPressed()
    fun onMainChanged(isChecked: Boolean)
    fun onViewCreated()
}
