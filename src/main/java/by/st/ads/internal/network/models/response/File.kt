/*
 * Holds one Binary element read from XML: its numeric BinaryId plus the Type, Name and Body text,
 * all required.
 */
package by.st.ads.internal.network.models.response

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "Binary")
data class File(
    @PropertyElement(name = "BinaryId")
    val binaryId: Int,
    @PropertyElement(name = "Type")
    val type: String,
    @PropertyElement(name = "Name")
    val name: String,
    @PropertyElement(name = "Body")
    val body: String
)
