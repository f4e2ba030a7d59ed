/*
 * Converts GetAdsRequestBody to and from XML by walking the element tree directly. When reading,
 * fromXml fills a mutable BodyBuilder through a chain of binders keyed by element name (inXML,
 * then Request, then the Type attribute and three child elements). It builds the immutable body
 * once no elements or text remain. toXml writes the same nesting back out.
 * config.exceptionOnUnreadXml decides whether unexpected attributes, elements or text throw
 * IOException or are skipped.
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

class `GetAdsRequestBody$$TypeAdapter` : TypeAdapter<GetAdsRequestBody> {
    
    /**
     * Holder filled while reading; numbers start at 0 and strings at null, so a missing element
     * keeps that default.
     */
    class BodyBuilder {
        var requestType: Int = 0
        var channelType: String? = null
        var position: Int = 0
        var phoneNumber: String? = null
    }

    /**
     * Top-level binders keyed by element name; only inXML is registered here, and each nested
     * binder holds its own maps for the next level.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<BodyBuilder>>

    constructor() {
        childElementBinders = HashMap()
        // inXML holds no values itself and only leads down to Request.
        childElementBinders["inXML"] = object : NestedChildElementBinder<BodyBuilder>(false) {
            init {
                childElementBinders = HashMap()
                childElementBinders["Request"] = object : NestedChildElementBinder<BodyBuilder>(false) {
                    init {
                        attributeBinders = HashMap()
                        // The Type attribute of Request becomes requestType.
                        attributeBinders["Type"] = object : AttributeBinder<BodyBuilder> {
                            override fun fromXml(reader: XmlReader, config: TikXmlConfig, typeBeingConverted: BodyBuilder) {
                                typeBeingConverted.requestType = reader.nextAttributeValueAsInt()
                            }
                        }
                        childElementBinders = HashMap()
                        // Each child binder first drains the element's attributes: under strict
                        // config any attribute other than an xmlns declaration throws, otherwise
                        // it is skipped; then it reads the text.
                        childElementBinders["phoneNumber"] = object : ChildElementBinder<BodyBuilder> {
                            override fun fromXml(reader: XmlReader, config: TikXmlConfig, typeBeingConverted: BodyBuilder) {
                                while (reader.hasAttribute()) {
                                    val attributeName = reader.nextAttributeName()
                                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                                        throw IOException("Unread attribute '$attributeName' at path " +
                                                reader.path)
                                    }
                                    reader.skipAttributeValue()
                                }
                                typeBeingConverted.phoneNumber = reader.nextTextContent()
                            }
                        }
                        childElementBinders["channelType"] = object : ChildElementBinder<BodyBuilder> {
                            override fun fromXml(reader: XmlReader, config: TikXmlConfig, typeBeingConverted: BodyBuilder) {
                                while (reader.hasAttribute()) {
                                    val attributeName = reader.nextAttributeName()
                                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                                        throw IOException("Unread attribute '$attributeName' at path " +
                                                reader.path)
                                    }
                                    reader.skipAttributeValue()
                                }
                                typeBeingConverted.channelType = reader.nextTextContent()
                            }
                        }
                        childElementBinders["position"] = object : ChildElementBinder<BodyBuilder> {
                            override fun fromXml(reader: XmlReader, config: TikXmlConfig, typeBeingConverted: BodyBuilder) {
                                while (reader.hasAttribute()) {
                                    val attributeName = reader.nextAttributeName()
                                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                                        throw IOException("Unread attribute '$attributeName' at path " +
                                                reader.path)
                                    }
                                    reader.skipAttributeValue()
                                }
                                typeBeingConverted.position = reader.nextTextContentAsInt()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the root element's content: it rejects or skips root attributes, hands each child
     * element to its binder, and returns once neither elements nor text remain.
     */
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): GetAdsRequestBody {
        val builder = BodyBuilder()
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            // Names starting with xmlns are namespace declarations and are tolerated even under
            // strict config.
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " +
                        reader.getPath() +
                        " to java class. Have you annotated such a field in your java class to map this xml attribute?" +
                        " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            }
            reader.skipAttributeValue()
        }
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                val binder = childElementBinders[elementName]
                if (binder != null) {
                    binder.fromXml(reader, config, builder)
                    // endElement is called here because the binder consumes only the element's
                    // content.
                    reader.endElement()
                } else if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name <$elementName> at path '" +
                            reader.path + "' to java class. Have you annotated such a field in your java class to map" +
                            " this xml attribute? Otherwise you can turn this error message off with TikXml.Builder()" +
                            ".exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                // Loose text directly under the root is treated the same way.
                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '"
                            + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content?" +
                            " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipTextContent()
                }
            } else {
                // A missing channelType or phoneNumber leaves null, so !! throws
                // NullPointerException, while a missing Type or position quietly becomes 0.
                return GetAdsRequestBody(
                    requestType = builder.requestType,
                    channelType = builder.channelType!!,
                    position = builder.position,
                    phoneNumber = builder.phoneNumber!!,
                )
            }
        }
    }

    /**
     * Writes nothing for a null value; a non-null tag replaces the default root element name.
     */
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: GetAdsRequestBody?, tag: String?) {
        if (value != null) {
            if (tag == null) {
                writer.beginElement("root")
            } else {
                writer.beginElement(tag)
            }
            // Opens the same inXML/Request nesting the reader expects; the children are written as
            // phoneNumber, channelType, position, an order the reader accepts because it matches
            // elements by name.
            writer.beginElement("inXML")
            writer.beginElement("Request")
            writer.attribute("Type", value.requestType)
            val phoneNumber = value.phoneNumber
            if (phoneNumber != null) {
                writer.beginElement("phoneNumber")
                writer.textContent(phoneNumber)
                writer.endElement()
            }
            val channelType = value.channelType
            if (channelType != null) {
                writer.beginElement("channelType")
                writer.textContent(channelType)
                writer.endElement()
            }
            writer.beginElement("position")
            writer.textContent(value.position)
            writer.endElement()
            // These three calls close Request, inXML and the root or tag element, in that order.
            writer.endElement()
            writer.endElement()
            writer.endElement()
        }
    }
}
