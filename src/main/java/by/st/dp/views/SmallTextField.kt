/*
 * Read-only labeled field: a label and a value text inflated from a layout into this LinearLayout,
 * with XML attributes applied once through properties that read and write the child text views.
 */
package by.st.dp.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import by.st.drivepay.R

class SmallTextField: LinearLayout {
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs, 0) {
        LayoutInflater.from(context).inflate(R.layout.small_text_field, this, true)

        // With null attributes, as in construction from code, the inflated layout's texts stay as
        // they are.
        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.SmallTextField)
            if (a.hasValue(1))
                label = a.getString(1)
            if (a.hasValue(2))
                value = a.getString(2)
            if (a.hasValue(0))
                hint = a.getString(0)
            a.recycle()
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
     * The hint sits on the value view and shows while the value is empty.
     */
    var hint: CharSequence?
        get() = findViewById<TextView>(R.id.fValue)!!.hint
        set(value) {
            findViewById<TextView>(R.id.fValue)!!.hint = value
        }
}
