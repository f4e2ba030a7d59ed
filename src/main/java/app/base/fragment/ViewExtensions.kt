/*
 * Helpers for view binding, dp conversion and hiding the keyboard from a MaterialDialog, plus
 * lenient Gson readers that return null instead of throwing.
 */
package app.base.fragment

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.JsonElement

/**
 * Same as lazyBindView below, since both delegate to FormatUtils.bindView.
 */
fun <T : View> View.bindView(id: Int): Lazy<T> = FormatUtils.bindView(this, id)

fun <T : View> View.lazyBindView(id: Int): Lazy<T> = FormatUtils.bindView(this, id)

fun Int.dpToPx(): Int = FormatUtils.dpToPx(this)

fun MaterialDialog.hideSoftKeyboard() {
    // With no focused view there is no window token, so it returns without touching the keyboard.
    val focused = currentFocus ?: return
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(focused.windowToken, 0)
}

/** The element's value, or null for a JSON null or a value of another kind. */
fun JsonElement.asStringOrNull(): String? = if (isJsonPrimitive) asString else null

/**
 * A primitive that isn't a number, such as "abc", makes asInt throw, and runCatching turns that
 * into null.
 */
fun JsonElement.asIntOrNull(): Int? = if (isJsonPrimitive) runCatching { asInt }.getOrNull() else null

fun JsonElement.asLongOrNull(): Long? = if (isJsonPrimitive) runCatching { asLong }.getOrNull() else null

fun JsonElement.asDoubleOrNull(): Double? = if (isJsonPrimitive) runCatching { asDouble }.getOrNull() else null
