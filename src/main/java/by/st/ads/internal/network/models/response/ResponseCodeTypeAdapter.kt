/*
 * Parses and writes the getData envelope for ResponseCode, keeping only the numeric Code found at
 * outXML/Response/Result. The constructor chains one binder per path level, each with its own
 * name-keyed map, ending in a leaf binder that stores the integer in a ResponseCodeHolder. fromXml
 * feeds the root's children into that chain and then wraps the holder value in ResponseCode. toXml
 * writes exactly that single path, so a document it produces parses back to the same code.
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
class `ResponseCode$$TypeAdapter` : TypeAdapter<ResponseCode> {
    /**
     * Root-level lookup table; outXML is its only entry, and the Response, Result and Code levels
     * live in the nested binders' own maps.
     */
    private var childElementBinders: MutableMap<String, ChildElementBinder<ResponseCodeHolder>> = hashMapOf()

    init {
        childElementBinders["outXML"] = object : NestedChildElementBinder<ResponseCodeHolder>(false) {
            init {
                childElementBinders = hashMapOf()
                childElementBinders["Response"] = object : NestedChildElementBinder<ResponseCodeHolder>(false) {
                    init {
                        childElementBinders = hashMapOf()
                        childElementBinders["Result"] = object : NestedChildElementBinder<ResponseCodeHolder>(false) {
                            init {
                                childElementBinders = hashMapOf()
                                childElementBinders["Code"] = object : ChildElementBinder<ResponseCodeHolder> {
                                    override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ResponseCodeHolder) {
                                        val holder = value
                                        while (reader.hasAttribute()) {
                                            val attrName = reader.nextAttributeName()
                                            // Strict mode rejects any attribute on Code other than
                                            // xmlns declarations; lenient mode skips its value so
                                            // the text can be read next.
                                            if (config.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) throw IOException(
                                                "Unread attribute '$attrName' at path " + reader.path
                                            ) else {
                                                reader.skipAttributeValue()
                                            }
                                        }
                                        // The last Code seen wins; a document without one leaves
                                        // the holder default of 0, so a missing code and a real 0
                                        // look the same.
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

    override fun fromXml(reader: XmlReader, config: TikXmlConfig): ResponseCode {
        val holder = ResponseCodeHolder()

        while (reader.hasAttribute()) {
            val attrName = reader.nextAttributeName()
            // No root attribute is mapped, so each is skipped or, in strict mode when it is not an
            // xmlns declaration, reported as an error.
            if (config.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) throw IOException(
                "Could not map the xml attribute with the name " + "'" + attrName + "'" + " at path " + reader.path + " to java class. "
                        + "Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
            ) else {
                reader.skipAttributeValue()
            }
        }

        // Repeats element and text passes until a pass ends with no text, so text between child
        // elements is handled without stopping the parse.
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
                    // Unknown children are dropped with their whole subtree only when strict mode
                    // is off.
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

        // Example:
        // <getData><outXML><Response><Result><Code>3</Code></Result></Response></outXML></getData>
        // gives ResponseCode(3).
        return ResponseCode(holder.resultCode)
    }

    override fun toXml(writer: XmlWriter, config: TikXmlConfig, responseCode: ResponseCode?, rootElement: String?) {
        if (responseCode != null) {
            // A null value produces no output; a rootElement passed by the caller replaces the
            // default getData name.
            if (rootElement == null) writer.beginElement("getData") else writer.beginElement(rootElement)
            writer.beginElement("outXML")
            writer.beginElement("Response")
            writer.beginElement("Result")
            writer.beginElement("Code")
            writer.textContent(responseCode.resultCode)
            // Closes Code, Result, Response, outXML and the root, the reverse of the order they
            // were opened.
            writer.endElement()
            writer.endElement()
            writer.endElement()
            writer.endElement()
            writer.endElement()
        }
    }

    /**
     * Holds the code during parsing because ResponseCode is immutable and is built only after the
     * whole element has been read.
     */
    class ResponseCodeHolder {
        var resultCode: Int = 0
    }
}
