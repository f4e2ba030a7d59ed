package app.base.fragment

import android.content.Context
import android.util.Base64
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * The app's formatting, view and text helpers, in one place.
 */
object FormatUtils {

    private const val CIPHER = "AES/ECB/PKCS5Padding"
    private val key = SecretKeySpec("by.st.drivepay.k".toByteArray(Charsets.UTF_8), "AES")

    /** The form in which passwords and codes are sent and stored: AES, then Base64. */
    @JvmStatic
    fun encrypt(value: String): String {
        val cipher = Cipher.getInstance(CIPHER)
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return Base64.encodeToString(cipher.doFinal(value.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /** Reverses encrypt; an empty value stays empty. */
    @JvmStatic
    fun decrypt(value: String): String {
        if (value.isEmpty()) return value
        val cipher = Cipher.getInstance(CIPHER)
        cipher.init(Cipher.DECRYPT_MODE, key)
        return String(cipher.doFinal(Base64.decode(value, Base64.NO_WRAP)), Charsets.UTF_8)
    }

    /** "375291234567" as "+375 (29) 123-45-67", the login mask's form; other lengths as given. */
    @JvmStatic
    fun formatPhoneNumber(phone: String): String {
        val digits = phone.filter { it.isDigit() }
        if (digits.length != 12) return phone
        return "+${digits.substring(0, 3)} (${digits.substring(3, 5)}) ${digits.substring(5, 8)}-" +
                "${digits.substring(8, 10)}-${digits.substring(10, 12)}"
    }

    @JvmStatic
    fun hideSoftKeyboardOf(fragment: Fragment) {
        val view = fragment.view ?: return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun openKeyboard(editText: EditText) {
        editText.requestFocus()
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /** A flat JSON object as a map of its values as strings (null stays null). */
    fun Gson.fromJsonToMap(json: String): Map<String, String?> =
            fromJson<Map<String, Any?>>(json, object : TypeToken<Map<String, Any?>>() {}.type)
                    .mapValues { it.value?.toString() }

    fun String.containsAny(vararg parts: String): Boolean = parts.any { contains(it) }

    fun formatTimestamp(timestamp: Long, pattern: String): String =
            SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timestamp))

    /** "#RRGGBB" or "#AARRGGBB" (the leading # may be missing) as an ARGB int. */
    @JvmStatic
    fun toArgbColor(color: String): Int = android.graphics.Color.parseColor(if (color.startsWith("#")) color else "#$color")

    @JvmStatic
    fun toHexColor(color: Int): String = String.format("#%06X", 0xFFFFFF and color)

    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * android.content.res.Resources.getSystem().displayMetrics.density).toInt()

    @JvmStatic
    fun <T : View> bindView(view: View, id: Int): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { view.findViewById<T>(id)!! }

    @JvmStatic
    fun formatByn(context: Context, value: Double): String = app.base.fragment.formatByn(value)

    @JvmStatic
    fun formatBynOf(fragment: Fragment, value: Double): String = formatByn(fragment.requireContext(), value)

    /** Date and time of a moment given in epoch milliseconds, e.g. 05.03.2024 14:30. */
    @JvmStatic
    fun formatDate(context: Context, date: Long): String =
        SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(Date(date))

    @JvmStatic
    fun formatLiters(context: Context, value: Double): String =
        String.format(Locale.getDefault(), "%.2f l", value)

    @JvmStatic
    fun formatLocalDate(fragment: Fragment, date: org.threeten.bp.LocalDate): String =
        date.format(org.threeten.bp.format.DateTimeFormatter.ofPattern("dd.MM.yyyy", Locale.getDefault()))

    @JvmStatic
    fun formatLocalTime(fragment: Fragment, time: org.threeten.bp.LocalTime): String =
        time.format(org.threeten.bp.format.DateTimeFormatter.ofPattern("HH:mm", Locale.getDefault()))

    /** A card's own name, else its masked number ("•••• 1234"); a fuel card's name, else its number. */
    @JvmStatic
    fun formatMeanOfPaymentName(fragment: Fragment, meanOfPayment: by.st.dp.beans.card.MeanOfPayment): String =
        when (meanOfPayment) {
            is by.st.dp.beans.card.PaymentCard ->
                meanOfPayment.name?.takeIf { it.isNotBlank() } ?: "•••• " + meanOfPayment.pan6x4.takeLast(4)
            is by.st.dp.beans.card.ZentaDor ->
                meanOfPayment.name?.takeIf { it.isNotBlank() } ?: meanOfPayment.number
            else -> meanOfPayment.aliasToken
        }

    /** The vehicle's name, else its registration series and number, else its plate number. */
    @JvmStatic
    fun formatVehicleName(fragment: Fragment, vehicle: by.st.dp.beans.vehicle.Vehicle): String =
        vehicle.name?.takeIf { it.isNotBlank() }
            ?: listOfNotNull(vehicle.regSerial, vehicle.regNumber).joinToString(" ").takeIf { it.isNotBlank() }
            ?: vehicle.plateNumber.orEmpty()

    /** Shows the payment system's logo; an unknown system hides the icon. */
    @JvmStatic
    fun setPaymentSystemIcon(imageView: android.widget.ImageView, cardType: app.card.format.CardType) {
        val icon = when (cardType) {
            app.card.format.CardType.VISA -> by.st.drivepay.R.drawable.ic_payment_system_visa
            app.card.format.CardType.MAESTRO -> by.st.drivepay.R.drawable.ic_payment_system_maestro
            app.card.format.CardType.MASTER_CARD -> by.st.drivepay.R.drawable.ic_payment_system_master_card
            app.card.format.CardType.BELCARD -> by.st.drivepay.R.drawable.ic_payment_system_belcard
            app.card.format.CardType.OTHER -> 0
        }
        if (icon == 0) {
            imageView.setImageDrawable(null)
            imageView.visibility = View.INVISIBLE
        } else {
            imageView.setImageResource(icon)
            imageView.visibility = View.VISIBLE
        }
    }

    @JvmStatic
    fun getDrawableCompat(context: Context, @androidx.annotation.DrawableRes id: Int): android.graphics.drawable.Drawable? =
        androidx.core.content.ContextCompat.getDrawable(context, id)

    /** A tinted copy of the drawable, leaving other users of the same resource untouched. */
    @JvmStatic
    fun getTintedDrawable(context: Context, @androidx.annotation.DrawableRes id: Int, color: Int): android.graphics.drawable.Drawable? =
        getDrawableCompat(context, id)?.mutate()?.let {
            val wrapped = androidx.core.graphics.drawable.DrawableCompat.wrap(it)
            androidx.core.graphics.drawable.DrawableCompat.setTint(wrapped, color)
            wrapped
        }

    @JvmStatic
    fun formatLitersOf(fragment: Fragment, volume: Double): String = formatLiters(fragment.requireContext(), volume)

    /** Metres below 1 km, else kilometres with one decimal. */
    @JvmStatic
    fun formatDistance(context: Context, meters: Float): String = app.base.fragment.formatDistance(context, meters)

    /** The digits of the text as a number (other characters are dropped); 0 when there are none. */
    @JvmStatic
    fun parseDigits(text: String): Int = text.filter { it.isDigit() }.toIntOrNull() ?: 0

    @JvmStatic
    fun hideSoftKeyboard(dialog: com.afollestad.materialdialogs.MaterialDialog) {
        dialog.hideSoftKeyboard()
    }
}
