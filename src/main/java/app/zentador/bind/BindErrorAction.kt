/*
 * Error callback: hides progress on the view, then shows the throwable.
 */
package app.zentador.bind

class BindErrorAction(val view: BindZentaDorView) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        view.hideProgress()
        view.showError2(throwable)
    }
}
