/*
 * A payment card list entry whose view type is the item_payment_card layout id.
 */
package app.card.list

import by.st.dp.beans.card.PaymentCard
import by.st.drivepay.R

class PaymentCardItem(val card: PaymentCard, val isMain: Boolean) : ListItem {

  private val layoutId = R.layout.item_payment_card

  override val type: Int get() = layoutId
}
