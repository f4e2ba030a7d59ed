/*
 * Describes the open-session request as an XML root whose inXML/Request element carries the
 * request type as attribute Type, and the channel type, phone number and device id as text child
 * elements.
 */
package by.st.ads.internal.network.models.request

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Path
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "root")
data class OpenSessionRequestBody(
    @Path("inXML/Request")
    @Attribute(name = "Type")
    val requestType: Int,
    @Path("inXML/Request")
    @PropertyElement(name = "channelType")
    val channelType: String,
    @Path("inXML/Request")
    @PropertyElement(name = "phoneNumber")
    val phoneNumber: String,
    @Path("inXML/Request")
    @PropertyElement(name = "DeviceId")
    val deviceId: String
)
