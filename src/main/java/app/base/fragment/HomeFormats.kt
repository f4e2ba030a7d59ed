package app.base.fragment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import java.util.Locale

/** A drawable resource, themed for this context. */
fun Context.getDrawableCompat(@DrawableRes id: Int): Drawable? = FormatUtils.getDrawableCompat(this, id)

/** An amount of Belarusian roubles with two decimals, e.g. 12.5 → "12.50 BYN". */
fun Context.formatByn(value: Double): String = FormatUtils.formatByn(this, value)

/** A copy of the drawable [id] tinted with [tint], so the shared resource keeps its colour. */
fun getTintedDrawable(context: Context, @DrawableRes id: Int, @ColorInt tint: Int): Drawable? =
    FormatUtils.getTintedDrawable(context, id, tint)

/** A distance in metres as text: under a kilometre in metres ("850 m"), else in km ("1.2 km"). */
fun toDistance(meters: Float): String =
    if (meters < 1000f) String.format(Locale.getDefault(), "%d m", meters.toInt())
    else String.format(Locale.getDefault(), "%.1f km", meters / 1000f)

/**
 * Draws this view into a new bitmap at its wrap-content size; a view never laid out (e.g. inflated
 * without a parent) is measured and laid out first.
 */
fun View.toBitmap(): Bitmap {
    if (width == 0 || height == 0) {
        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        measure(unspecified, unspecified)
        layout(0, 0, measuredWidth, measuredHeight)
    }
    val bitmap = Bitmap.createBitmap(maxOf(1, width), maxOf(1, height), Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    return bitmap
}
