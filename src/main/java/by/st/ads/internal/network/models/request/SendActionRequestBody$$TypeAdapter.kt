/*
 * Converts SendActionRequestBody to and from XML shaped as root > inXML > Request. The request
 * type sits in Request's Type attribute, and Request has three children: ActionType and ProposalID
 * as integers and channelType as text. The constructor assembles a binder tree (inXML, then
 * Request, then Request's attribute and child binders) that writes into one
 * SendActionRequestFields holder per fromXml call. fromXml routes the root's children through that
 * tree and builds the body when the root's content ends; only channelType must be present, and the
 * Int fields default to 0. toXml writes the nesting directly, with the children in a fixed order.
 */
package by.st.ads.internal.network.models.request

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter

import java.io.IOException
import java.util.HashMap

class `SendActionRequestBody$$TypeAdapter` : TypeAdapter<SendActionRequestBody> {
    /**
     * Holds only inXML at the top level; deeper elements are registered in the nested binders
     * built below.
     */
    private var childElementBinders: MutableMap<String, ChildElementBinder<SendActionRequestFields>> =
        HashMap()

    init {
        childElementBinders["inXML"] = object :
            NestedChildElementBinder<SendActionRequestFields>(false) {
            init {
                // Assigns the nested binder's own map, since that member shadows the adapter's
                // field inside this object; Request therefore sits under inXML.
                childElementBinders = HashMap()
                (childElementBinders as HashMap<String, ChildElementBinder<SendActionRequestFields>>)["Request"] =
                    object : NestedChildElementBinder<SendActionRequestFields>(false) {
                        init {
                            // Only the Type attribute of Request is bound, and it is parsed as an
                            // Int.
                            attributeBinders = HashMap()
                            (attributeBinders as HashMap<String, AttributeBinder<SendActionRequestFields>>)["Type"] =
                                object : AttributeBinder<SendActionRequestFields> {
                                    @Throws(IOException::class)
                                    override fun fromXml(
                                        reader: XmlReader,
                                        config: TikXmlConfig,
                                        fields: SendActionRequestFields
                                    ) {
                                        fields.requestType = reader.nextAttributeValueAsInt()
                                    }
                                }
                            // Child names are matched exactly, so ActionType and ProposalID must
                            // keep their capitals and channelType its lowercase first letter.
                            childElementBinders = HashMap()
                            (childElementBinders as HashMap<String, ChildElementBinder<SendActionRequestFields>>)["ActionType"] =
                                object : ChildElementBinder<SendActionRequestFields> {
                                    @Throws(IOException::class)
                                    override fun fromXml(
                                        reader: XmlReader,
                                        config: TikXmlConfig,
                                        fields: SendActionRequestFields
                                    ) {
                                        // Attributes on ActionType hold nothing to keep. They are
                                        // skipped, and strict mode rejects any whose name lacks
                                        // the xmlns prefix.
                                        while (reader.hasAttribute()) {
                                            val attributeName = reader.nextAttributeName()
                                            if (config.exceptionOnUnreadXml() && !attributeName.startsWith(
                                                    "xmlns"
                                                )
                                            ) {
                                                throw IOException(
                                                    "Unread attribute '$attributeName' at path " + reader.path
                                                )
                                            }
                                            reader.skipAttributeValue()
                                        }
                                        // Parses the text as an Int, so <ActionType>2</ActionType>
                                        // sets actionType to 2; a repeated element overwrites the
                                        // value.
                                        fields.actionType = reader.nextTextContentAsInt()
                                    }
                                }
                            (childElementBinders as HashMap<String, ChildElementBinder<SendActionRequestFields>>)["ProposalID"] =
                                object : ChildElementBinder<SendActionRequestFields> {
                                    @Throws(IOException::class)
                                    override fun fromXml(
                                        reader: XmlReader,
                                        config: TikXmlConfig,
                                        fields: SendActionRequestFields
                                    ) {
                                        // Same attribute skipping as for ActionType, with the same
                                        // strict-mode rule.
                                        while (reader.hasAttribute()) {
                                            val attributeName = reader.nextAttributeName()
                                            if (config.exceptionOnUnreadXml() && !attributeName.startsWith(
                                                    "xmlns"
                                                )
                                            ) {
                                                throw IOException(
                                                    "Unread attribute '$attributeName' at path " + reader.path
                                                )
                                            }
                                            reader.skipAttributeValue()
                                        }
                                        // Parses the text of ProposalID as an Int; without this
                                        // element, proposalID stays 0 and still reaches the body.
                                        fields.proposalID = reader.nextTextContentAsInt()
                                    }
                                }
                            (childElementBinders as HashMap<String, ChildElementBinder<SendActionRequestFields>>)["channelType"] =
                                object : ChildElementBinder<SendActionRequestFields> {
                                    @Throws(IOException::class)
                                    override fun fromXml(
                                        reader: XmlReader,
                                        config: TikXmlConfig,
                                        fields: SendActionRequestFields
                                    ) {
                                        while (reader.hasAttribute()) {
                                            val attributeName = reader.nextAttributeName()
                                            if (config.exceptionOnUnreadXml() && !attributeName.startsWith(
                                                    "xmlns"
                                                )
                                            ) {
                                                throw IOException(
                                                    "Unread attribute '$attributeName' at path " + reader.path
                                                )
                                            }
                                            reader.skipAttributeValue()
                                        }
                                        // The only String in the holder; fromXml asserts it is
                                        // non-null when building the body.
                                        fields.channelType = reader.nextTextContent()
                                    }
                                }
                        }
                    }
            }
        }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): SendActionRequestBody {
        val fields = SendActionRequestFields()
        // Root attributes are never bound; the xmlns exemption lets namespace declarations through
        // in strict mode.
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException(
                    "Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.path + " to java class. " +
                            "Have you annotated such a field in your java class to map this xml attribute? " +
                            "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                )
            }
            reader.skipAttributeValue()
        }
        // Consumes one child element or text run per pass until the root's content is exhausted.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                // Only <inXML> resolves to a binder here; deeper names are looked up by the nested
                // binders.
                val binder = childElementBinders.get(elementName)
                if (binder != null) {
                    binder.fromXml(reader, config, fields)
                    // Closes the element opened above once its binder is done; unbound elements
                    // are instead left to skipRemainingElement.
                    reader.endElement()
                } else if (config.exceptionOnUnreadXml()) {
                    throw IOException(
                        "Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.path + "' to java class. " +
                                "Have you annotated such a field in your java class to map this xml attribute? " +
                                "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    )
                } else {
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                // Text placed directly in the root maps to nothing, so strict mode fails and
                // lenient mode drops it.
                if (config.exceptionOnUnreadXml()) {
                    throw IOException(
                        "Could not map the xml element's text content at path '" + reader.path + " to java class. " +
                                "Have you annotated such a field in your java class to map the xml element's text content? " +
                                "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    )
                } else {
                    reader.skipTextContent()
                }
            } else {
                // Returned when nothing is left in the root. A missing channelType makes the !!
                // throw NullPointerException, while a missing Type, ProposalID or ActionType
                // yields 0 without complaint. The constructor's parameter order differs from the
                // order in which toXml writes the children.
                return SendActionRequestBody(
                    fields.requestType,
                    fields.channelType!!,
                    fields.proposalID,
                    fields.actionType
                )
            }
        }
    }

    @Throws(IOException::class)
    override fun toXml(
        writer: XmlWriter,
        config: TikXmlConfig,
        body: SendActionRequestBody?,
        tagName: String?
    ) {
        // A null body leaves the writer untouched.
        if (body == null) {
            return
        }
        if (tagName == null) {
            // Falls back to root, the name in the @Xml annotation on SendActionRequestBody.
            writer.beginElement("root")
        } else {
            writer.beginElement(tagName)
        }
        writer.beginElement("inXML")
        writer.beginElement("Request")
        // Must come before ActionType begins, while the Request start tag can still take
        // attributes. For type 4, action 2, proposal 17 and channel "c", the output is
        // <root><inXML><Request
        // Type="4"><ActionType>2</ActionType><ProposalID>17</ProposalID><channelType>c</channelType></Request></inXML></root>.
        writer.attribute("Type", body.requestType)
        writer.beginElement("ActionType")
        writer.textContent(body.actionType)
        writer.endElement()
        writer.beginElement("ProposalID")
        writer.textContent(body.proposalID)
        writer.endElement()
        // channelType is written last and only when non-null; the two Int children are always
        // written.
        if (body.channelType != null) {
            writer.beginElement("channelType")
            writer.textContent(body.channelType)
            writer.endElement()
        }
        // Closes Request, inXML and the root, in that order, matching the three outer beginElement
        // calls.
        writer.endElement()
        writer.endElement()
        writer.endElement()
    }

    // Collects the values read from XML before the body is constructed.
    class SendActionRequestFields {
        var requestType: Int = 0

        var channelType: String? = null

        /**
         * Stays 0 if no ProposalID element was read; the same holds for actionType and
         * requestType.
         */
        var proposalID: Int = 0

        var actionType: Int = 0
    }
}
