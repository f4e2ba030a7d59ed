/*
 * Maps only the integer Code at outXML/Response/Result inside a getData response.
 */
package by.st.ads.internal.network.models.response

import com.tickaroo.tikxml.annotation.Path
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "getData")
data class ResponseCode(
        @Path("outXML/Response/Result")
        @PropertyElement(name = "Code")
        val resultCode: Int
)
