package app.base.fragment

import android.content.Context
import android.os.SystemClock
import android.view.View
import androidx.fragment.app.Fragment
import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.vehicle.Vehicle
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/** Formatting and view helpers the vehicle, card and fuel payment screens call unqualified. */

fun Fragment.formatBynOf(amount: Double): String = FormatUtils.formatBynOf(this, amount)

fun Fragment.formatLitersOf(volume: Double): String = FormatUtils.formatLitersOf(this, volume)

fun Fragment.formatMeanOfPaymentName(meanOfPayment: MeanOfPayment): String =
    FormatUtils.formatMeanOfPaymentName(this, meanOfPayment)

fun formatMeanOfPaymentName(fragment: Fragment, meanOfPayment: MeanOfPayment): String =
    FormatUtils.formatMeanOfPaymentName(fragment, meanOfPayment)

/** The vehicle's name, with its plate number when it has one. */
fun Fragment.formatVehicleName(vehicle: Vehicle): String =
    listOfNotNull(vehicle.name?.takeIf { it.isNotBlank() }, vehicle.plateNumber?.takeIf { it.isNotBlank() })
        .joinToString(", ")

fun formatDistance(context: Context, meters: Float): String = FormatUtils.formatDistance(context, meters)

fun Context.formatDistance(meters: Float): String = FormatUtils.formatDistance(this, meters)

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
