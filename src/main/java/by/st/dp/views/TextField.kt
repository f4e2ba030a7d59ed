/*
 * Compound view that inflates the text_field layout into itself. Its label, value and hint
 * properties read and write the fLabel and fValue child views directly, with no copies held in
 * fields. The constructor applies any label, value and hint given as XML attributes.
 */
package by.st.dp.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import by.st.drivepay.R

class TextField(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {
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
     * The hint belongs to the same fValue view as the value, and shows while that text is empty.
     */
    var hint: CharSequence?
        get() = findViewById<TextView>(R.id.fValue)!!.hint
        set(value) {
            findViewById<TextView>(R.id.fValue)!!.hint = value
        }

    init {
        val inflater = LayoutInflater.from(context)
        // Inflation must come before the attribute reads, because the property setters above look
        // up fLabel and fValue among the inflated children.
        inflater.inflate(R.layout.text_field, this, true)

        // Attribute indices in R.styleable.TextField: 0 = hint, 1 = label, 2 = value
        val a = attrs?.let { context.obtainStyledAttributes(attrs, R.styleable.TextField) }
        // Without attrs, a stays null, so every check below is false and the layout's defaults
        // remain.
        if (a?.hasValue(1) == true) {
            label = a.getString(1)
        }
        if (a?.hasValue(2) == true) {
            value = a.getString(2)
        }
        if (a?.hasValue(0) == true) {
            hint = a.getString(0)
        }

        // The TypedArray must be recycled once read; the safe call covers a being null when attrs
        // is null.
        a?.recycle()
    }
}
