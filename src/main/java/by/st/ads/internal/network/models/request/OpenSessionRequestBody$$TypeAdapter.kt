/*
 * Converts OpenSessionRequestBody to and from XML shaped as root > inXML > Request. Request holds
 * the request type in its Type attribute and has three text children: phoneNumber, DeviceId and
 * channelType. The constructor builds a binder tree: the adapter's map holds inXML, whose nested
 * binder holds Request, and Request's attribute and child binders write into one
 * OpenSessionRequestFields holder shared through a single fromXml call. fromXml walks the root's
 * children through this tree and builds the body once the root's content ends, which requires that
 * all three text fields were seen. toXml writes the same nesting directly, with the children in a
 * fixed order.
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

class `OpenSessionRequestBody$$TypeAdapter` : TypeAdapter<OpenSessionRequestBody> {
    /**
     * Only inXML is registered at the top level; every other direct child of the root goes through
     * the strict-or-skip branch in fromXml.
     */
    private var childElementBinders: MutableMap<String, ChildElementBinder<OpenSessionRequestFields>> =
        HashMap()

    init {
        childElementBinders["inXML"] = object :
            NestedChildElementBinder<OpenSessionRequestFields>(false) {
            init {
                // In this object's scope, childElementBinders is the nested binder's own map, so
                // Request is registered beneath inXML and the adapter's field is untouched.
                childElementBinders = HashMap()
                (childElementBinders as HashMap<String, ChildElementBinder<OpenSessionRequestFields>>)["Request"] =
                    object : NestedChildElementBinder<OpenSessionRequestFields>(false) {
                        init {
                            // Only the Type attribute of Request is bound. It is read as an Int,
                            // and an absent Type leaves requestType at 0.
                            attributeBinders = HashMap()
                            (attributeBinders as HashMap<String, AttributeBinder<OpenSessionRequestFields>>)["Type"] =
                                object : AttributeBinder<OpenSessionRequestFields> {
                                    @Throws(IOException::class)
                                    override fun fromXml(
                                        reader: XmlReader,
                                        config: TikXmlConfig,
                                        fields: OpenSessionRequestFields
                                    ) {
                                        fields.requestType = reader.nextAttributeValueAsInt()
                                    }
                                }
                            // The three child binders are keyed by exact, case-sensitive names
                            // with mixed casing, so <deviceId> or <PhoneNumber> would not match
                            // and would fall to the unread-XML handling.
                            childElementBinders = HashMap()
                            (childElementBinders as HashMap<String, ChildElementBinder<OpenSessionRequestFields>>)["phoneNumber"] =
                                object : ChildElementBinder<OpenSessionRequestFields> {
                                    @Throws(IOException::class)
                                    override fun fromXml(
                                        reader: XmlReader,
                                        config: TikXmlConfig,
                                        fields: OpenSessionRequestFields
                                    ) {
                                        // Attributes on phoneNumber are consumed without being
                                        // stored; in strict mode, any name not starting with xmlns
                                        // aborts with an IOException naming the path.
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
                                        // The element's text is stored as-is, as a String; a
                                        // second phoneNumber element overwrites the first.
                                        fields.phoneNumber = reader.nextTextContent()
                                    }
                                }
                            (childElementBinders as HashMap<String, ChildElementBinder<OpenSessionRequestFields>>)["DeviceId"] =
                                object : ChildElementBinder<OpenSessionRequestFields> {
                                    @Throws(IOException::class)
                                    override fun fromXml(
                                        reader: XmlReader,
                                        config: TikXmlConfig,
                                        fields: OpenSessionRequestFields
                                    ) {
                                        // Same attribute handling as for phoneNumber: each
                                        // attribute is read past and kept nowhere, and strict mode
                                        // rejects names without the xmlns prefix.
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
                                        // Stores the text of DeviceId. Once it is set, deviceId is
                                        // no longer null, which the !! in fromXml depends on.
                                        fields.deviceId = reader.nextTextContent()
                                    }
                                }
                            (childElementBinders as HashMap<String, ChildElementBinder<OpenSessionRequestFields>>)["channelType"] =
                                object : ChildElementBinder<OpenSessionRequestFields> {
                                    @Throws(IOException::class)
                                    override fun fromXml(
                                        reader: XmlReader,
                                        config: TikXmlConfig,
                                        fields: OpenSessionRequestFields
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
                                        // Stores the text of channelType, the last of the three
                                        // Strings the constructor call requires.
                                        fields.channelType = reader.nextTextContent()
                                    }
                                }
                        }
                    }
            }
        }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): OpenSessionRequestBody {
        val fields = OpenSessionRequestFields()
        // Root attributes are not mapped to any property. Names prefixed with xmlns are let
        // through because they declare namespaces rather than carry data.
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
        // One child element or text run is consumed per pass; control leaves only by returning the
        // body or by throwing.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                // On a hit, the reader, still inside the element, is handed to the binder, which
                // fills the shared holder.
                val binder = childElementBinders.get(elementName)
                if (binder != null) {
                    binder.fromXml(reader, config, fields)
                    // Only a bound element is closed here; for an unbound one,
                    // skipRemainingElement in the last branch is left to consume it.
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
                // Loose text directly inside the root has no property to go to, so strict mode
                // fails and lenient mode drops it.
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
                // Built when the root's content is exhausted. Because of the !! assertions, if any
                // of phoneNumber, DeviceId or channelType never appeared, the read ends with a
                // NullPointerException rather than an IOException. A missing Type silently becomes
                // 0.
                return OpenSessionRequestBody(
                    fields.requestType,
                    fields.channelType!!,
                    fields.phoneNumber!!,
                    fields.deviceId!!
                )
            }
        }
    }

    @Throws(IOException::class)
    override fun toXml(
        writer: XmlWriter,
        config: TikXmlConfig,
        body: OpenSessionRequestBody?,
        tagName: String?
    ) {
        // A null body writes nothing.
        if (body == null) {
            return
        }
        if (tagName == null) {
            // The root tag defaults to root, the same name as in the @Xml annotation on
            // OpenSessionRequestBody.
            writer.beginElement("root")
        } else {
            writer.beginElement(tagName)
        }
        // For requestType 1 with phone "p", device "d" and channel "c", the output is
        // <root><inXML><Request
        // Type="1"><phoneNumber>p</phoneNumber><DeviceId>d</DeviceId><channelType>c</channelType></Request></inXML></root>.
        writer.beginElement("inXML")
        writer.beginElement("Request")
        // Written straight after the Request start tag, since attributes can no longer be added
        // once a child element has begun.
        writer.attribute("Type", body.requestType)
        // Children are written in the order phoneNumber, DeviceId, channelType, which differs from
        // the constructor's parameter order. fromXml accepts them in any order because it looks
        // each one up by name.
        if (body.phoneNumber != null) {
            writer.beginElement("phoneNumber")
            writer.textContent(body.phoneNumber)
            writer.endElement()
        }
        if (body.deviceId != null) {
            writer.beginElement("DeviceId")
            writer.textContent(body.deviceId)
            writer.endElement()
        }
        if (body.channelType != null) {
            writer.beginElement("channelType")
            writer.textContent(body.channelType)
            writer.endElement()
        }
        // These close Request, inXML and the root, in that order, balancing the three outer
        // beginElement calls.
        writer.endElement()
        writer.endElement()
        writer.endElement()
    }

    // Collects the values read from XML before the body is constructed.
    class OpenSessionRequestFields {
        var requestType: Int = 0

        /**
         * Null means channelType has not been read yet; all three String fields must be set before
         * fromXml builds the body.
         */
        var channelType: String? = null

        var phoneNumber: String? = null

        var deviceId: String? = null
    }
}
