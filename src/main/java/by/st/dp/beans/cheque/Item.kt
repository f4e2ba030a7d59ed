/*
 * Base for list entries, each exposing an integer view-type code.
 */
package by.st.dp.beans.cheque

interface Item {
    val itemViewType: Int
}
