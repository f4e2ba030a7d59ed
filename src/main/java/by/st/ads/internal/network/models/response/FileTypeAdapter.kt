/*
 * Reads and writes the Binary element for File. Four flat binders, one for each of the child tags
 * BinaryId, Type, Body and Name, copy each child's text into a shared FileHolder as fromXml loops
 * over the element's children in any order. Unknown tags, stray text and attributes are skipped or
 * rejected depending on exceptionOnUnreadXml. When the element ends, the holder becomes a File,
 * and toXml writes the same four children back out.
 */
package by.st.ads.internal.network.models.response

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter

import java.io.IOException

class `File$$TypeAdapter` : TypeAdapter<File> {

    /**
     * Maps each child tag name to the binder that stores its text. It is populated in init and
     * read by every fromXml call on this adapter instance.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<FileHolder>> = HashMap()

    init {
        // BinaryId is parsed as an Int. If the element is absent, the holder keeps 0, so a Binary
        // without an id yields binaryId 0 rather than an error.
        childElementBinders["BinaryId"] = object : ChildElementBinder<FileHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeConverter: TikXmlConfig, holder: FileHolder) {
                // Each binder first drains the child's attributes, because the text can only be
                // read once the reader has passed them. In strict mode the first non-xmlns
                // attribute throws; otherwise all are skipped.
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (typeConverter.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.path)
                    }
                    reader.skipAttributeValue()
                }
                holder.binaryId = reader.nextTextContentAsInt()
            }

        }
        // Type, Body and Name are kept as raw text. A repeated tag overwrites the earlier value,
        // so <Name>a</Name><Name>b</Name> leaves name = b.
        childElementBinders["Type"] = object : ChildElementBinder<FileHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeConverter: TikXmlConfig, holder: FileHolder) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (typeConverter.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.path)
                    }
                    reader.skipAttributeValue()
                }
                holder.type = reader.nextTextContent()
            }

        }
        // Body is stored as whatever text the element contains, with no decoding here; any
        // interpretation of it is left to the caller.
        childElementBinders["Body"] = object : ChildElementBinder<FileHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeConverter: TikXmlConfig, holder: FileHolder) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (typeConverter.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.path)
                    }
                    reader.skipAttributeValue()
                }
                holder.body = reader.nextTextContent()
            }

        }
        childElementBinders["Name"] = object : ChildElementBinder<FileHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeConverter: TikXmlConfig, holder: FileHolder) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (typeConverter.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.path)
                    }
                    reader.skipAttributeValue()
                }
                holder.name = reader.nextTextContent()
            }

        }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, typeConverter: TikXmlConfig): File {
        // Each call gets a fresh holder, so one adapter instance can parse many Binary elements
        // without values leaking between them.
        val holder = FileHolder()
        // Attributes on Binary itself are not mapped; in strict mode only xmlns-prefixed ones
        // pass.
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            if (typeConverter.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path "
                        + reader.path
                        + " to java class. " + "Have you annotated such a field in your java class to map this xml attribute? "
                        + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            }
            reader.skipAttributeValue()
        }
        // Loops over the children until the element has neither a further child nor text; the
        // binder map decides which children are kept.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                val childElementBinder = childElementBinders[elementName]
                if (childElementBinder != null) {
                    // A known child is read by its binder and then closed here with endElement,
                    // which the binders themselves do not call.
                    childElementBinder.fromXml(reader, typeConverter, holder)
                    reader.endElement()
                } else {
                    // An unknown child such as <Size> throws only in strict mode. Otherwise its
                    // whole subtree is skipped, so the loop resumes at the next sibling.
                    if (typeConverter.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path '"
                                + reader.path
                                + "' to java class. "
                                + "Have you annotated such a field in your java class to map this xml attribute? "
                                + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    }
                    reader.skipRemainingElement()
                }
            } else {
                // Text directly inside Binary, outside any child, has no field to go to.
                if (!reader.hasTextContent()) {
                    break
                } else if (typeConverter.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '" + reader.path
                            + "' to java class. "
                            + "Have you annotated such a field in your java class to map the xml element's text content? "
                            + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipTextContent()
                }
            }
        }
        // Type, Name and Body are required: if any of them is missing, the !! throws a
        // NullPointerException. BinaryId alone may be absent, and then defaults to 0.
        return File(binaryId = holder.binaryId,
                type = holder.type!!,
                name = holder.name!!,
                body = holder.body!!)
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, typeConverter: TikXmlConfig, value: File?, elementName: String?) {
        // A null value writes nothing.
        if (value == null) return
        if (elementName == null) {
            writer.beginElement("Binary")
        } else {
            writer.beginElement(elementName)
        }
        // BinaryId is written first, then Type, Body and Name; fromXml accepts them in any order.
        writer.beginElement("BinaryId").textContent(value.binaryId).endElement()
        if (value.type != null) {
            writer.beginElement("Type").textContent(value.type).endElement()
        }
        if (value.body != null) {
            writer.beginElement("Body").textContent(value.body).endElement()
        }
        if (value.name != null) {
            writer.beginElement("Name").textContent(value.name).endElement()
        }

        // Closes the Binary (or caller-named) element opened above.
        writer.endElement()
    }

    /**
     * Nullable staging fields let fromXml tell which text children were seen before it builds the
     * non-null File.
     */
    class FileHolder {
        var binaryId: Int = 0
        var type: String? = null
        var name: String? = null
        var body: String? = null
    }
}
