/*
 * Compound row with optional start and end icons, a label and a value line, inflated from a layout
 * into this RelativeLayout. The constructor reads styleable attributes and routes each one through
 * the property setters, which write straight into the child views, so no state is kept in fields.
 * Label, value and hint map to the label text, the value text and the value's hint.
 */
package by.st.dp.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import by.st.drivepay.R

class IconTextField: RelativeLayout {
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs, 0) {
        // Inflation must come first because every setter below looks its child views up by id.
        LayoutInflater.from(context).inflate(R.layout.icon_text_field, this, true)

        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.IconTextField)
            // Icons start hidden unless the attribute is present, since a resource id of 0 hides
            // the icon.
            startIcon = 0
            if (a.hasValue(3))
                startIcon = a.getResourceId(3, 0)
            endIcon = 0
            if (a.hasValue(0))
                endIcon = a.getResourceId(0, 0)
            if (a.hasValue(2))
                label = a.getString(2)
            if (a.hasValue(4))
                value = a.getString(4)
            if (a.hasValue(1))
                hint = a.getString(1)
            a.recycle()
        }
    }

    var startIcon: Int
        get() = 0
        set(res) {
            // A non-zero resource shows and sets the image; 0 collapses the icon with GONE so it
            // takes no space in the row.
            if (res != 0) {
                findViewById<ImageView>(R.id.fStartIcon)!!.visibility = VISIBLE
                findViewById<ImageView>(R.id.fStartIcon)!!.setImageResource(res)
            } else {
                findViewById<ImageView>(R.id.fStartIcon)!!.visibility = GONE
            }
        }

    var endIcon: Int
        get() = 0
        set(res) {
            if (res != 0) {
                findViewById<ImageView>(R.id.fEndIcon)!!.visibility = VISIBLE
                findViewById<ImageView>(R.id.fEndIcon)!!.setImageResource(res)
            } else {
                findViewById<ImageView>(R.id.fEndIcon)!!.visibility = GONE
            }
        }

    var label: CharSequence?
        get() = findViewById<TextView>(R.id.fLabel)!!.text
        set(value) {
            findViewById<TextView>(R.id.fLabel)!!.text = value
        }

    var value: CharSequence?
        get() = findViewById<TextView>(R.id.fValue)!!.text
        set(value) {
            findViewById<TextView>(R.id.fValue)!!.text = value
        }

    /**
     * The hint lives on the value view, so it shows only while the value text is empty.
     */
    var hint: CharSequence?
        get() = findViewById<TextView>(R.id.fValue)!!.hint
        set(value) {
            findViewById<TextView>(R.id.fValue)!!.hint = value
        }
}
