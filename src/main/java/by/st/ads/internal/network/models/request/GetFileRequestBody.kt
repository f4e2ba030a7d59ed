/*
 * Describes the get-file request as an XML root whose inXML/Request element holds the request type
 * as attribute Type and the binary id as child element BinaryId.
 */
package by.st.ads.internal.network.models.request

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Path
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "root")
data class GetFileRequestBody(
    @Path("inXML/Request")
    @Attribute(name = "Type")
    val requestType: Int,
    @Path("inXML/Request")
    @PropertyElement(name = "BinaryId")
    val binaryId: Int
)
