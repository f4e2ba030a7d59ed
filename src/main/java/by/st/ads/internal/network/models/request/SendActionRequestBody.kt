/*
 * Describes the send-action request as an XML root whose inXML/Request element carries the request
 * type as attribute Type, and the channel type, proposal id and action type as child elements.
 */
package by.st.ads.internal.network.models.request

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Path
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "root")
data class SendActionRequestBody(
    @Path("inXML/Request")
    @Attribute(name = "Type")
    val requestType: Int,
    @Path("inXML/Request")
    @PropertyElement(name = "channelType")
    val channelType: String,
    @Path("inXML/Request")
    @PropertyElement(name = "ProposalID")
    val proposalID: Int,
    @Path("inXML/Request")
    @PropertyElement(name = "ActionType")
    val actionType: Int
)
