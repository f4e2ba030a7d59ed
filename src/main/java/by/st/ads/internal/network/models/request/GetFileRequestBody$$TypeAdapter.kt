/*
 * Converts GetFileRequestBody to and from XML shaped as root > inXML > Request. The Request
 * element carries the request type in its Type attribute and the binary id as the text of a
 * BinaryId child. The constructor builds a tree of binders: the adapter's own map handles inXML,
 * whose nested binder handles Request, and Request's attribute and child binders fill one
 * GetFileRequestFields holder. fromXml walks the root's children through that tree and builds the
 * body from the holder once the root's content runs out. toXml writes the same nesting directly,
 * without the binders.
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

class `GetFileRequestBody$$TypeAdapter` : TypeAdapter<GetFileRequestBody> {
    /**
     * Keyed by element name. Only inXML is registered here, so fromXml rejects or skips any other
     * direct child of the root.
     */
    private var childElementBinders: MutableMap<String, ChildElementBinder<GetFileRequestFields>> =
        HashMap()

    init {
        childElementBinders["inXML"] = object :
            NestedChildElementBinder<GetFileRequestFields>(false) {
            init {
                // Inside this object, childElementBinders resolves to the nested binder's own map,
                // not the adapter's field, so Request is registered one level down, under inXML.
                childElementBinders = HashMap()
                (childElementBinders as HashMap<String, ChildElementBinder<GetFileRequestFields>>)["Request"] =
                    object : NestedChildElementBinder<GetFileRequestFields>(false) {
                        init {
                            // The Type attribute of Request is read here as an Int; if the
                            // attribute is absent, requestType keeps its default of 0.
                            attributeBinders = HashMap()
                            (attributeBinders as HashMap<String, AttributeBinder<GetFileRequestFields>>)["Type"] =
                                object : AttributeBinder<GetFileRequestFields> {
                                    @Throws(IOException::class)
                                    override fun fromXml(
                                        reader: XmlReader,
                                        config: TikXmlConfig,
                                        fields: GetFileRequestFields
                                    ) {
                                        fields.requestType = reader.nextAttributeValueAsInt()
                                    }
                                }
                            childElementBinders = HashMap()
                            (childElementBinders as HashMap<String, ChildElementBinder<GetFileRequestFields>>)["BinaryId"] =
                                object : ChildElementBinder<GetFileRequestFields> {
                                    @Throws(IOException::class)
                                    override fun fromXml(
                                        reader: XmlReader,
                                        config: TikXmlConfig,
                                        fields: GetFileRequestFields
                                    ) {
                                        // Attributes on BinaryId carry no data. They are consumed
                                        // so the reader reaches the text, and under
                                        // exceptionOnUnreadXml any name not starting with xmlns
                                        // fails the read.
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
                                        // For <BinaryId>42</BinaryId> this sets binaryId to 42; a
                                        // repeated BinaryId element overwrites the earlier value.
                                        fields.binaryId = reader.nextTextContentAsInt()
                                    }
                                }
                        }
                    }
            }
        }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): GetFileRequestBody {
        val fields = GetFileRequestFields()
        // Attributes on the root element itself are never mapped. Names starting with xmlns are
        // namespace declarations and pass even in strict mode.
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
        // Each pass consumes one child element or one text run of the root; the loop exits only
        // through the return or a thrown IOException.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                // Lookup is by exact, case-sensitive element name, so only <inXML> reaches the
                // binder tree.
                val binder = childElementBinders.get(elementName)
                if (binder != null) {
                    binder.fromXml(reader, config, fields)
                    // endElement is paired with the beginElement above only for bound elements; in
                    // the other branch, skipRemainingElement is left to consume the element.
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
                // Reached when the root has no more elements or text. Values never seen in the
                // input stay at the holder's defaults, so a root with no inXML yields
                // GetFileRequestBody(0, 0).
                return GetFileRequestBody(fields.requestType, fields.binaryId)
            }
        }
    }

    @Throws(IOException::class)
    override fun toXml(
        writer: XmlWriter,
        config: TikXmlConfig,
        body: GetFileRequestBody?,
        tagName: String?
    ) {
        // A null body produces no output at all, not even an empty element.
        if (body == null) {
            return
        }
        if (tagName == null) {
            // Without a tag name the element is called root, matching the name in the @Xml
            // annotation on GetFileRequestBody.
            writer.beginElement("root")
        } else {
            writer.beginElement(tagName)
        }
        writer.beginElement("inXML")
        writer.beginElement("Request")
        // The attribute must be written while the Request start tag is still open, before the
        // BinaryId child begins. For requestType 3 and binaryId 42 the result is
        // <root><inXML><Request Type="3"><BinaryId>42</BinaryId></Request></inXML></root>.
        writer.attribute("Type", body.requestType)
        writer.beginElement("BinaryId")
        writer.textContent(body.binaryId)
        // The four endElement calls close BinaryId, Request, inXML and the root, in that order;
        // dropping one leaves the document unbalanced.
        writer.endElement()
        writer.endElement()
        writer.endElement()
        writer.endElement()
    }

    // Collects the values read from XML before the body is constructed.
    class GetFileRequestFields {
        /**
         * Stays 0 when no Type attribute was read, and binaryId likewise stays 0 without a
         * BinaryId element.
         */
        var requestType: Int = 0

        var binaryId: Int = 0
    }
}
