/*
 * Stores a chosen name on the presenter's mutable card and shows it in the view.
 */
package app.ui.editfuelcard

class CardNameUpdater(
        private val scope: ZentaDorPresenter,
        private val view: EditPaymentCardView
) : (String?) -> Unit {
    override fun invoke(name: String?) {
        scope.mutableCard.name = name
        view.setCardName(name)
    }
}
