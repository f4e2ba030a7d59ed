/*
 * When invoked, hides loading and then shows the profile screen.
 */
package app.payment.choice

class NoMeansAction(private val owner: ProfileHandler) : () -> Unit {
    override fun invoke() {
        owner.view.hideLoading()
        owner.view.showProfile()
    }
}
