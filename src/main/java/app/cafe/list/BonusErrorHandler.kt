/*
 * When the bonus load fails, hides its spinner and shows zero points.
 */
package app.cafe.list

class BonusErrorHandler(private val view: PaymentSelectView) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        view.hideBonusProgress()
        view.showBonusPoints(0)
    }
}
