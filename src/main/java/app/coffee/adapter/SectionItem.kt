/*
 * List row for a section heading; its type is the section layout id.
 */
package app.coffee.adapter

import by.st.drivepay.R

class SectionItem(val sectionName: String) : ListItem {
    val layoutId: Int

    init {
        layoutId = R.layout.item_good_section
    }

    override fun getType(): Int {
        return layoutId
    }
}
