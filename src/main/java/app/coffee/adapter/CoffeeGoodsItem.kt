/*
 * List row wrapping one GoodsItem; its type is the goods row layout id.
 */
package app.coffee.adapter

import by.st.dp.beans.goods.coffee.GoodsItem
import by.st.drivepay.R

class CoffeeGoodsItem(val goodsItem: GoodsItem) : ListItem {
    val layoutId: Int = R.layout.item_coffee_goods
    override fun getType(): Int {
        return layoutId
    }
}
