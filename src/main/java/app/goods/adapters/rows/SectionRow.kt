/*
 * A section header row in CafeAdapter, which its layout id marks as sticky.
 */
package app.goods.adapters.rows

import by.st.drivepay.R

class SectionRow(val sectionName: String): CafeRow {
    override val type = R.layout.item_good_section
}
