package app.base.fragment

import android.content.Context
import android.os.SystemClock
import android.view.View
import androidx.fragment.app.Fragment
import by.st.dp.beans.card.MeanOfPayment
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/** Formatting and view helpers the vehicle, card and fuel payment screens call unqualified. */

fun formatMeanOfPaymentName(fragment: Fragment, meanOfPayment: MeanOfPayment): String =
    FormatUtils.formatMeanOfPaymentName(fragment, meanOfPayment)

fun Context.formatDistance(meters: Float): String = formatDistance(this, meters)

/** The number by a DecimalFormat pattern such as "0.00". */
fun Double.formatAsString(pattern: String): String =
    DecimalFormat(pattern, DecimalFormatSymbols(Locale.US)).format(this)

fun Fragment.hideSoftKeyboard() {
    FormatUtils.hideSoftKeyboardOf(this)
}

/** A click listener that ignores clicks within 600 ms of the last one it let through. */
fun View.setOnDebounceClickListener(listener: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= 600L) {
            lastClick = now
            listener(view)
        }
    }
}
