/*
 * A goods row in CafeAdapter, inflated from the item_cafe_goods layout.
 */
package app.goods.adapters.rows

import by.st.dp.beans.goods.coffee.GoodsItem
import by.st.drivepay.R

class GoodsItemRow(val goodItem: GoodsItem): CafeRow {
    override val type = R.layout.item_cafe_goods
}
