/*
 * Reads and writes the getData XML envelope for ProposalsResponse by hand, as a TikXml
 * TypeAdapter. The constructor builds a tree of binders keyed by element name: outXML, then
 * Response, under which Proposals leads to each Proposal and Result leads to Code. fromXml walks
 * the root's children through that tree, filling a mutable ProposalsResponseHolder, and builds the
 * immutable response only at the end. Each Proposal item is handed to whatever adapter the config
 * returns for Proposal, and toXml emits the same nesting so its output matches the paths fromXml
 * expects.
 */
package by.st.ads.internal.network.models.response

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

// TikXml resolves adapters by the "<class>$$TypeAdapter" name
class `ProposalsResponse$$TypeAdapter` : TypeAdapter<ProposalsResponse> {
    /**
     * Root-level lookup table used by fromXml; outXML is its only key, and each nested binder
     * below keeps its own map for the next level down.
     */
    private var childElementBinders: MutableMap<String, ChildElementBinder<ProposalsResponseHolder>> = hashMapOf()

    init {
        childElementBinders["outXML"] = object : NestedChildElementBinder<ProposalsResponseHolder>(false) {
            init {
                // Replacing the map here gives this level a separate table, so Response is matched
                // only inside outXML.
                childElementBinders = hashMapOf()
                childElementBinders["Response"] = object : NestedChildElementBinder<ProposalsResponseHolder>(false) {
                    init {
                        childElementBinders = hashMapOf()
                        childElementBinders["Proposals"] = object : NestedChildElementBinder<ProposalsResponseHolder>(false) {
                            init {
                                childElementBinders = hashMapOf()
                                childElementBinders["Proposal"] = object : ChildElementBinder<ProposalsResponseHolder> {
                                    override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ProposalsResponseHolder) {
                                        val holder = value
                                        // The list is created on the first Proposal, so a response
                                        // with no Proposal elements keeps proposals null rather
                                        // than empty; each further Proposal appends, e.g. three
                                        // Proposal tags give a list of size 3 in document order.
                                        if (holder.proposals == null)
                                            holder.proposals = mutableListOf()
                                        holder.proposals!!.add(
                                            config.getTypeAdapter(Proposal::class.java).fromXml(reader, config)
                                        )
                                    }
                                }
                            }
                        }
                        childElementBinders["Result"] = object : NestedChildElementBinder<ProposalsResponseHolder>(false) {
                            init {
                                childElementBinders = hashMapOf()
                                childElementBinders["Code"] = object : ChildElementBinder<ProposalsResponseHolder> {
                                    override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ProposalsResponseHolder) {
                                        val holder = value
                                        while (reader.hasAttribute()) {
                                            val attrName = reader.nextAttributeName()
                                            // Attributes on Code are never mapped; in strict mode
                                            // any that are not xmlns declarations fail the parse,
                                            // otherwise their values are skipped so the text can
                                            // be read next.
                                            if (config.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) throw IOException(
                                                "Unread attribute '$attrName' at path " + reader.path
                                            ) else {
                                                reader.skipAttributeValue()
                                            }
                                        }
                                        // A repeated Code overwrites the earlier value; if none
                                        // appears, resultCode keeps the holder default of 0.
                                        holder.resultCode = reader.nextTextContentAsInt()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun fromXml(reader: XmlReader, config: TikXmlConfig): ProposalsResponse {
        val holder = ProposalsResponseHolder()

        // Nothing is mapped from attributes on the root, so each is skipped, or rejected in strict
        // mode unless its name starts with xmlns.
        while (reader.hasAttribute()) {
            val attrName = reader.nextAttributeName()
            if (config.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) throw IOException(
                "Could not map the xml attribute with the name " + "'" + attrName + "'" + " at path " + reader.path + " to java class. "
                        + "Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
            ) else {
                reader.skipAttributeValue()
            }
        }

        // Alternates between runs of child elements and stray text until neither is left, so text
        // between elements does not end the parse early; the loop breaks only when no text follows
        // the last element.
        while (true) {
            while (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                val elementBinder = childElementBinders[elementName]
                if (elementBinder != null) {
                    elementBinder.fromXml(reader, config, holder)
                    reader.endElement()
                } else if (config.exceptionOnUnreadXml()) {
                    throw IOException(
                            ("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.path + "' to java class. " +
                                    "Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    )
                } else {
                    // In lenient mode an unknown child is skipped whole, with all its descendants.
                    reader.skipRemainingElement()
                }
            }

            if (reader.hasTextContent()) {
                if (config.exceptionOnUnreadXml()) throw IOException(
                    "Could not map the xml element's text content at path '" + reader.path + " to java class. " + "Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                ) else {
                    reader.skipTextContent()
                }
            } else {
                break
            }
        }

        // Example: a body with Result/Code 7 and two Proposal elements yields ProposalsResponse(7,
        // [p1, p2]); with no Proposal elements it yields ProposalsResponse(7, null).
        return ProposalsResponse(holder.resultCode, holder.proposals)
    }

    override fun toXml(writer: XmlWriter, config: TikXmlConfig, proposalsResponse: ProposalsResponse?, rootElement: String?) {
        if (proposalsResponse != null) {
            if (rootElement == null) writer.beginElement("getData") else writer.beginElement(rootElement)
            writer.beginElement("outXML")
            writer.beginElement("Response")
            writer.beginElement("Proposals")
            // When proposals is null the loop is skipped, but an empty Proposals element is still
            // written.
            proposalsResponse.proposals?.indices?.let {
                for (i in it) {
                    val proposal = proposalsResponse.proposals[i]
                    config.getTypeAdapter(Proposal::class.java)
                        .toXml(writer, config, proposal, "Proposal")
                }
            }
            writer.endElement()
            writer.beginElement("Result")
            writer.beginElement("Code")
            writer.textContent(proposalsResponse.resultCode)
            // These closes unwind Code, Result, Response, outXML and the root, in that order.
            writer.endElement()
            writer.endElement()
            writer.endElement()
            writer.endElement()
            writer.endElement()
        }
    }

    /**
     * Mutable accumulator filled as binders meet elements in document order, since the data class
     * can only be built once all values are known.
     */
    class ProposalsResponseHolder {
        var resultCode: Int = 0
        var proposals: MutableList<Proposal>? = null
    }
}
