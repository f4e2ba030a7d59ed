/*
 * Wraps a list of GoodsItem entries into a single request object.
 */
package by.st.dp.beans.goods.coffee

data class GoodsListRequest(
        val goods: List<GoodsItem>
)
