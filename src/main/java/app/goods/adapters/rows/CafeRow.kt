/*
 * A CafeAdapter row whose type is the layout id that inflates and identifies it.
 */
package app.goods.adapters.rows

interface CafeRow {
    val type: Int
}
