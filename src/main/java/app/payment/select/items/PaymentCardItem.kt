/*
 * Payment card row whose view type is the item_select_payment_card layout id.
 */
package app.payment.select.items

import by.st.dp.beans.card.PaymentCard
import by.st.drivepay.R

class PaymentCardItem(
    val card: PaymentCard
) : ListItem {

    override val type: Int
        get() = layoutRes

    private val layoutRes = R.layout.item_select_payment_card
}
