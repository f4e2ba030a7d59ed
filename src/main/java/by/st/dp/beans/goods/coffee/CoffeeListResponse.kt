/*
 * Response holding a nullable list of GoodsItem entries as goods.
 */
package by.st.dp.beans.goods.coffee

data class CoffeeListResponse (val goods: List<GoodsItem>?)
