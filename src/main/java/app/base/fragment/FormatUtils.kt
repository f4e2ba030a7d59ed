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
}
