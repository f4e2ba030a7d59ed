/*
 * Maps a getData reply: the integer at outXML/Response/Result/Code and the single Binary element
 * under outXML/Response, parsed as a File.
 */
package by.st.ads.internal.network.models.response

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Path
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "getData")
data class FileResponse(
    @PropertyElement(name = "Code")
    @Path(value = "outXML/Response/Result")
    val resultCode: Int,
    @Element(name = "Binary")
    @Path(value = "outXML/Response")
    val file: File
)
