package app.base.fragment

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import java.util.Locale

/** A drawable resource, themed for this context. */
fun Context.getDrawableCompat(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

/** An amount of Belarusian roubles with two decimals, e.g. 12.5 → "12.50 BYN". */
fun Context.formatByn(value: Double): String = String.format(Locale.getDefault(), "%.2f BYN", value)

/** A copy of the drawable [id] tinted with [tint], so the shared resource keeps its colour. */
fun getTintedDrawable(context: Context, @DrawableRes id: Int, @ColorInt tint: Int): Drawable? {
    val drawable = ContextCompat.getDrawable(context, id) ?: return null
    val wrapped = DrawableCompat.wrap(drawable.mutate())
    DrawableCompat.setTint(wrapped, tint)
    return wrapped
}

/** A distance in metres as text: under a kilometre in metres ("850 m"), else in km ("1.2 km"). */
fun toDistance(meters: Float): String =
    if (meters < 1000f) String.format(Locale.getDefault(), "%d m", meters.toInt())
    else String.format(Locale.getDefault(), "%.1f km", meters / 1000f)
