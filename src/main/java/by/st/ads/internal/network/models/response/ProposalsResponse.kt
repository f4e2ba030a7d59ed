package by.st.ads.internal.network.models.response

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Path
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/**
 * Raw response from server
 */
@Xml(name = "getData")
data class ProposalsResponse(
        @Path("outXML/Response/Result")
        @PropertyElement(name = "Code")
        val resultCode: Int,
        @Element(name = "Proposal")
        @Path("outXML/Response/Proposals")
        val proposals: List<Proposal>?
)
