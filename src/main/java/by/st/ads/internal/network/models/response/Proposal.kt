/*
 * Maps one Proposal element: ID, Type and Duration come from child text, while binaryId and url
 * come from attributes of the Content and Action children.
 */
package by.st.ads.internal.network.models.response

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Path
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "Proposal")
data class Proposal(
    @PropertyElement(name = "ID")
    val id: Int,
    @PropertyElement(name = "Type")
    val type: Int,
    @PropertyElement(name = "Duration")
    val duration: Int,
    @Attribute(name = "BinaryId")
    @Path(value = "Content")
    val binaryId: Int,
    @Attribute(name = "OnClick")
    @Path(value = "Action")
    val url: String
)
