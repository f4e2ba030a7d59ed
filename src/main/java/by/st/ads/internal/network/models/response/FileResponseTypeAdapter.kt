/*
 * Reads and writes the getData reply XML for FileResponse. The constructor builds a tree of
 * binders keyed by tag name that mirrors the paths getData > outXML > Response > Binary and
 * Response > Result > Code. fromXml walks the direct children of the root and hands each known tag
 * to its binder, and the nested binders descend further, all filling one shared
 * FileResponseHolder. The Binary subtree goes to the File adapter that the config supplies. Only
 * after the whole element is consumed is the holder turned into a FileResponse.
 */
package by.st.ads.internal.network.models.response

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter

import java.io.IOException

class `FileResponse$$TypeAdapter` : TypeAdapter<FileResponse> {


    /**
     * Binders for the root's direct children, keyed by tag name. Only outXML is registered here;
     * the deeper levels live in each nested binder's own map. The map is filled once in init and
     * only read afterward.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<FileResponseHolder>>

    init {
        childElementBinders = HashMap()

        // Each NestedChildElementBinder level stands for one wrapper element on the @Path
        // outXML/Response. It holds no value of its own and only routes its children onward.
        childElementBinders["outXML"] = object : NestedChildElementBinder<FileResponseHolder>(false) {
            init {
                childElementBinders = HashMap()

                childElementBinders["Response"] = object : NestedChildElementBinder<FileResponseHolder>(false) {
                    init {
                        childElementBinders = HashMap()

                        childElementBinders["Binary"] = object : ChildElementBinder<FileResponseHolder> {
                            @Throws(IOException::class)
                            override fun fromXml(reader: XmlReader, typeConverter: TikXmlConfig, holder: FileResponseHolder) {
                                // Hands the whole Binary subtree to the File adapter from the
                                // config. If the reply holds several Binary elements, each call
                                // overwrites holder.file, so the last one wins.
                                holder.file =
                                        (typeConverter.getTypeAdapter(File::class.java) as TypeAdapter<Any>).fromXml(reader, typeConverter) as File?
                            }
                        }
                        childElementBinders["Result"] = object : NestedChildElementBinder<FileResponseHolder>(false) {
                            init {
                                childElementBinders = HashMap()

                                childElementBinders["Code"] = object : ChildElementBinder<FileResponseHolder> {
                                    @Throws(IOException::class)
                                    override fun fromXml(reader: XmlReader, typeConverter: TikXmlConfig, holder: FileResponseHolder) {
                                        // Attributes on Code carry nothing to store. In strict
                                        // mode any non-xmlns attribute aborts the read; otherwise
                                        // they are skipped so the reader reaches the text.
                                        while (reader.hasAttribute()) {
                                            val attributeName = reader.nextAttributeName()
                                            if (typeConverter.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                                                throw IOException("Unread attribute '" + attributeName + "' at path " + reader.path)
                                            }
                                            reader.skipAttributeValue()
                                        }
                                        // The text is read as an Int. If Code never appears,
                                        // resultCode keeps the holder default of 0, so a reply
                                        // without Result/Code reads as code 0.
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

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, typeConverter: TikXmlConfig): FileResponse {
        // One holder per call collects values as the binders fire, in whatever order the elements
        // arrive.
        val holder = FileResponseHolder()
        // Attributes on the root element are never mapped, but names starting with xmlns are
        // always tolerated. For example, xmlns:a="..." is skipped, while id="7" throws when
        // exceptionOnUnreadXml is on.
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
        // Consumes the root's content until neither a child element nor text remains, which marks
        // the end of the current element.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                val childElementBinder = childElementBinders[elementName]
                if (childElementBinder != null) {
                    // The binder reads the element's body and endElement then closes it. For an
                    // unknown tag, skipRemainingElement does all the consuming instead.
                    childElementBinder.fromXml(reader, typeConverter, holder)
                    reader.endElement()
                } else {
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
                // Stray text between children is an error in strict mode and is discarded
                // otherwise.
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

        // Throws a NullPointerException when no Binary element was read, whatever
        // exceptionOnUnreadXml says, while a missing Code does not fail.
        return FileResponse(resultCode = holder.resultCode, file = holder.file!!)
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, typeConverter: TikXmlConfig, value: FileResponse?, elementName: String?) {
        // A null value produces no output at all, not even an empty element.
        if (value == null) {
            return
        }
        // The caller may override the root tag name; the default is getData, matching the @Xml
        // name.
        if (elementName == null) {
            writer.beginElement("getData")
        } else {
            writer.beginElement(elementName)
        }
        writer.beginElement("outXML")
        writer.beginElement("Response")
        // Binary is written before Result. On reading, the order does not matter because binders
        // are looked up by name.
        if (value.file != null) (typeConverter.getTypeAdapter(File::class.java) as TypeAdapter<Any>).toXml(writer, typeConverter, value.file, "Binary")
        writer.beginElement("Result").beginElement("Code").textContent(value.resultCode).endElement().endElement()
        // Closes Response, outXML and the root, in that order; Result and Code were already closed
        // by the chained call above.
        writer.endElement().endElement().endElement()
    }


    /**
     * Mutable scratch object that the binders write into during fromXml, because FileResponse is
     * immutable and needs every value at construction.
     */
    class FileResponseHolder {
        var resultCode: Int = 0
        var file: File? = null
    }
}
