package app.base.fragment

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.vehicle.Vehicle
import java.util.Locale

/*
 * Extension and unqualified forms of the FormatUtils helpers, as the screens call them.
 */

fun formatByn(value: Double): String = String.format(Locale.getDefault(), "%.2f BYN", value)

fun Context.formatAsByn(value: Double): String = FormatUtils.formatByn(this, value)

fun Context.formatDate(date: Long): String = FormatUtils.formatDate(this, date)

fun Context.formatLiters(value: Double): String = FormatUtils.formatLiters(this, value)

fun Context.getTintedDrawable(@DrawableRes id: Int, color: Int): Drawable? = FormatUtils.getTintedDrawable(this, id, color)

fun Fragment.formatBynOf(value: Double): String = FormatUtils.formatBynOf(this, value)

fun Fragment.formatDateOf(date: Long): String = FormatUtils.formatDate(requireContext(), date)

fun Fragment.formatLitersOf(value: Double): String = FormatUtils.formatLiters(requireContext(), value)

fun Fragment.formatReceiptNumber(number: String): String = "№ $number"

fun Fragment.formatMeanOfPaymentName(meanOfPayment: MeanOfPayment): String =
    FormatUtils.formatMeanOfPaymentName(this, meanOfPayment)

fun Fragment.formatVehicleName(vehicle: Vehicle): String = FormatUtils.formatVehicleName(this, vehicle)

fun Long.formatTimestamp(pattern: String): String = FormatUtils.formatTimestamp(this, pattern)

/** Metres under a kilometre as "850 m", farther as "1.2 km". */
fun formatDistance(context: Context, distance: Float): String = toDistance(distance)

/** Puts replacement over the same range (and flags) that span covers, and drops span. */
fun replaceSpan(builder: SpannableStringBuilder, span: Any, replacement: Any) = builder.replaceSpan(span, replacement)
