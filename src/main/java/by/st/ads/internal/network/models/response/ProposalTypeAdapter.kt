/*
 * Reads and writes the Proposal element. Three text binders handle ID, Type and Duration. Two
 * nested binders handle the Action and Content children only through their OnClick and BinaryId
 * attributes. All five binders write into one ProposalHolder as fromXml walks the children in any
 * order. After the element ends, the holder becomes a Proposal in which only the url is required,
 * and toXml emits the same five children with their attributes set.
 */
package by.st.ads.internal.network.models.response

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter

import java.io.IOException

class `Proposal$$TypeAdapter` : TypeAdapter<Proposal> {

    /**
     * Maps each tag name of Proposal's direct children to its binder; the children that carry
     * attributes register attribute binders instead of reading text.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<ProposalHolder>>

    init {
        this.childElementBinders = HashMap()
        // Type is parsed as an Int and defaults to 0 when absent, as do ID and Duration.
        childElementBinders["Type"] = object : ChildElementBinder<ProposalHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeConverter: TikXmlConfig, holder: ProposalHolder) {
                // Attributes are drained before the text can be read; in strict mode any non-xmlns
                // attribute throws.
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (typeConverter.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.path)
                    }
                    reader.skipAttributeValue()
                }
                holder.type = reader.nextTextContentAsInt()
            }

        }
        // Action has no text value; only its OnClick attribute is used, and it becomes url. For
        // <Action OnClick="x"/>, holder.url is "x".
        childElementBinders["Action"] = object : NestedChildElementBinder<ProposalHolder>(false) {
            init {
                attributeBinders = HashMap()
                attributeBinders!!["OnClick"] = object : AttributeBinder<ProposalHolder> {
                    @Throws(IOException::class)
                    override fun fromXml(reader: XmlReader, typeConverter: TikXmlConfig, holder: ProposalHolder) {
                        // Stored as the raw attribute text; no URL parsing or checking happens
                        // here.
                        holder.url = reader.nextAttributeValue()
                    }
                }
            }
        }
        // Content likewise contributes only its BinaryId attribute. Without that attribute,
        // binaryId stays 0.
        childElementBinders["Content"] = object : NestedChildElementBinder<ProposalHolder>(false) {
            init {
                attributeBinders = HashMap()
                attributeBinders!!["BinaryId"] = object : AttributeBinder<ProposalHolder> {
                    @Throws(IOException::class)
                    override fun fromXml(reader: XmlReader, typeConverter: TikXmlConfig, holder: ProposalHolder) {
                        // Converts the attribute text to an Int, so BinaryId="12" gives 12.
                        holder.binaryId = reader.nextAttributeValueAsInt()
                    }
                }
            }
        }
        // Duration is an Int taken from the element text; this code does not fix its unit.
        childElementBinders["Duration"] = object : ChildElementBinder<ProposalHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeConverter: TikXmlConfig, holder: ProposalHolder) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (typeConverter.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.path)
                    }
                    reader.skipAttributeValue()
                }
                holder.duration = reader.nextTextContentAsInt()
            }

        }
        // ID is an Int, and a repeated ID element overwrites the previous value.
        childElementBinders["ID"] = object : ChildElementBinder<ProposalHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeConverter: TikXmlConfig, holder: ProposalHolder) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (typeConverter.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.path)
                    }
                    reader.skipAttributeValue()
                }
                holder.id = reader.nextTextContentAsInt()
            }

        }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, typeConverter: TikXmlConfig): Proposal {
        // Each Proposal gets a fresh holder, so parsing a list of them with one adapter keeps
        // their values separate.
        val holder = ProposalHolder()
        // Attributes on Proposal itself are not mapped, but xmlns-prefixed names are always
        // skipped.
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
        // Reads children until the element is exhausted. Dispatch is by name, so the order of
        // children in the XML is free.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                val childElementBinder = childElementBinders[elementName]
                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, typeConverter, holder)
                    // Closes the child after its binder has run. For the nested Action and Content
                    // binders, this ends the element whose attributes were just read.
                    reader.endElement()
                } else {
                    // Unknown children throw only in strict mode; otherwise their whole subtree is
                    // skipped.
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
                // Loose text inside Proposal has no field, and is rejected or discarded according
                // to exceptionOnUnreadXml.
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
        // Only url is checked: with no Action/OnClick the !! throws a NullPointerException, while
        // a missing ID, Type, Duration or BinaryId silently becomes 0.
        return Proposal(
                id = holder.id,
                type = holder.type,
                duration = holder.duration,
                binaryId = holder.binaryId,
                url = holder.url!!)
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, typeConverter: TikXmlConfig, value: Proposal?, elementName: String?) {
        // A null value writes nothing.
        if (value == null) {
            return
        }
        if (elementName == null) {
            writer.beginElement("Proposal")
        } else {
            writer.beginElement(elementName)
        }

        // Children are written as Type, Action, Content, Duration, ID; fromXml accepts this or any
        // other order.
        writer.beginElement("Type").textContent(value.type).endElement()
        // url and binaryId are written back as attributes on empty Action and Content elements,
        // matching the @Path mapping used for reading.
        writer.beginElement("Action").attribute("OnClick", value.url).endElement()
        writer.beginElement("Content").attribute("BinaryId", value.binaryId).endElement()
        writer.beginElement("Duration").textContent(value.duration).endElement()
        writer.beginElement("ID").textContent(value.id).endElement()
        // Closes the Proposal (or caller-named) element.
        writer.endElement()
    }

    /**
     * Staging values for fromXml. The Int fields start at 0, so once the Proposal is built, a
     * missing element cannot be told apart from an explicit 0.
     */
    class ProposalHolder {
        var id: Int = 0
        var type: Int = 0
        var duration: Int = 0
        var binaryId: Int = 0
        var url: String? = null
    }
}
