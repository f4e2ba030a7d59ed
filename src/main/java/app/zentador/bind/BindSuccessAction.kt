/*
 * Success callback: hides progress on the view, then reports the completed bind.
 */
package app.zentador.bind

class BindSuccessAction(val view: BindZentaDorView) : () -> Unit {
    override fun invoke() {
        view.hideProgress()
        view.onBindSuccess()
    }
}
