package app.payment.choice

/** Loading for the selected station failed: the progress goes and the error is shown. */
internal class StationSelectedErrorCallback(private val view: ServicesView) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        view.hideProgress3()
        view.showError2(error)
    }
}
