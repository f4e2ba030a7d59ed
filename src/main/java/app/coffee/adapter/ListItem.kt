/*
 * A list row whose type serves as its RecyclerView view type.
 */
package app.coffee.adapter

interface ListItem {
    fun getType(): Int
}
