/*
 * TikXml model for the ad request. All four values sit under root/inXML/Request: Type is an
 * attribute of Request, and channelType, position and phoneNumber are child elements.
 */
package by.st.ads.internal.network.models.request

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Path
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "root")
data class GetAdsRequestBody(
        @Attribute(name = "Type")
        @Path("inXML/Request")
        val requestType: Int,

        @Path("inXML/Request")
        @PropertyElement(name = "channelType")
        val channelType: String,

        @Path(value = "inXML/Request")
        @PropertyElement(name = "position")
        val position: Int,

        @Path("inXML/Request")
        @PropertyElement(name = "phoneNumber")
        val phoneNumber: String,
)
