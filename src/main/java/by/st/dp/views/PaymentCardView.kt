/*
 * Card layout showing a label and a value line from an inflated layout. Attributes set in XML are
 * applied once in the constructor through the properties, and each property reads and writes the
 * child text views directly.
 */
package by.st.dp.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import by.st.drivepay.R

class PaymentCardView: ConstraintLayout {
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs, 0) {
        LayoutInflater.from(context).inflate(R.layout.payment_card_view, this, true)
        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.PaymentCardView)

            // Only attributes that are present are applied, so otherwise the texts defined in the
            // inflated layout are kept.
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
     * The hint belongs to the value view and appears while the value is empty.
     */
    var hint: CharSequence?
        get() = findViewById<TextView>(R.id.fValue)!!.hint
        set(value) {
            findViewById<TextView>(R.id.fValue)!!.hint = value
        }
}
