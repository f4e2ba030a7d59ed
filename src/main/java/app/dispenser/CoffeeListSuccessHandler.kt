/*
 * Hides progress and opens the coffee list with the loaded goods and the payment method taken from
 * its load action.
 */
package app.dispenser

import by.st.dp.beans.goods.coffee.CoffeeListResponse

class CoffeeListSuccessHandler(
    private val loadAction: CoffeeListLoadAction,
    private val view: StationView
) : (CoffeeListResponse) -> Unit {
    override fun invoke(response: CoffeeListResponse) {
        view.hideProgress()
        view.openCoffeeList(response.goods, loadAction.paymentMethod)
    }
}
