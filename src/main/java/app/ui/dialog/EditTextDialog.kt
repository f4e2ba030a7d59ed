/*
 * Wraps an inflated custom layout with a title, label and text field in a MaterialDialog. Setters
 * and the build block only store values and callbacks in fields, except setTitle, which writes to
 * the view at once. build then applies the stored values to the views and wires both buttons and
 * the keyboard's done key to the callbacks. The defaults only dismiss. The text-only setOnConfirm
 * form dismisses after its callback.
 */
package app.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import app.base.fragment.hideSoftKeyboard
import app.base.fragment.lazyBindView
import by.st.drivepay.R
import com.afollestad.materialdialogs.MaterialDialog
import com.rengwuxian.materialedittext.MaterialEditText

/**
 * A dialog with a title, a label and one text field. OK (or the keyboard's done action) hands the
 * field's text to onConfirm; Cancel runs onSubmit. Neither dismisses by itself: the callbacks do.
 */
@SuppressLint("InflateParams")
class EditTextDialog(context: Context) {

    private val builder = MaterialDialog.Builder(context)
    /**
     * It is inflated with no parent and only joins the dialog through customView in build.
     */
    private val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_text, null, false)

    /**
     * These views are looked up on first access. Only setTitle writes to one directly.
     */
    private val titleView: TextView by dialogView.lazyBindView(R.id.det_title)
    private val labelView: TextView by dialogView.lazyBindView(R.id.det_label)
    private val valueView: MaterialEditText by dialogView.lazyBindView(R.id.det_value)
    private val positiveButton: Button by dialogView.lazyBindView(R.id.det_positive)
    private val negativeButton: Button by dialogView.lazyBindView(R.id.det_negative)

    /**
     * Renaming the property setter for the JVM avoids a clash with the explicit setLabel2 below,
     * which has the same signature. The same holds for the other renamed setters.
     */
    @set:JvmName("assignLabel2")
    var label2: String? = null

    @set:JvmName("assignValue2")
    var value2: String? = null

    @set:JvmName("assignHint2")
    var hint2: String? = null

    @set:JvmName("assignOnConfirm")
    var onConfirm: (MaterialDialog, String?) -> Unit = { dialog, _ -> dialog.dismiss() }

    @set:JvmName("assignOnSubmit")
    var onSubmit: (MaterialDialog) -> Unit = { it.dismiss() }

    /**
     * This runs in build on the field before the value is set, so whatever it configures is in
     * place before setText.
     */
    private var configure: (MaterialEditText) -> Unit = {}

    fun setTitle(value: String) {
        titleView.text = value
    }

    fun setLabel2(value: String?) {
        label2 = value
    }

    fun setValue2(value: String?) {
        value2 = value
    }

    fun setHint2(value: String?) {
        hint2 = value
    }

    fun setOnConfigure(block: (MaterialEditText) -> Unit) {
        configure = block
    }

    /**
     * This fills the same slot as setOnConfigure, so whichever is called last wins.
     */
    fun configureValue2(block: MaterialEditText.() -> Unit) {
        configure = block
    }

    fun setOnConfirm(callback: (MaterialDialog, String?) -> Unit) {
        onConfirm = callback
    }

    /** The text alone; the dialog closes after the callback. */
    @JvmName("setOnConfirmText")
    fun setOnConfirm(callback: (String?) -> Unit) {
        // Wraps the text-only callback so the dialog dismisses right after it runs.
        onConfirm = { dialog, text ->
            callback(text)
            dialog.dismiss()
        }
    }

    fun setOnSubmit(callback: (MaterialDialog) -> Unit) {
        onSubmit = callback
    }

    fun build(body: EditTextDialog.() -> Unit): MaterialDialog {
        // The block runs first so the fields it sets are read by the steps below.
        body()

        if (titleView.text.isNullOrBlank()) {
            titleView.visibility = View.GONE
        }
        labelView.text = label2
        labelView.visibility = if (label2.isNullOrBlank()) View.GONE else View.VISIBLE
        valueView.hint = hint2
        configure(valueView)
        valueView.setText(value2)
        // Puts the cursor after any prefilled text. For example, "abc" gives position 3, and no
        // text gives 0.
        valueView.setSelection(valueView.text?.length ?: 0)

        // false means the custom view is not wrapped in a scroll view.
        builder.customView(dialogView, false)
        builder.cancelable(true)
        // Listeners are attached to the dialog just built, so each callback receives that
        // instance.
        return builder.build().also { dialog ->
            positiveButton.setOnClickListener { onConfirm(dialog, valueView.text?.toString()) }
            negativeButton.setOnClickListener {
                // Only Cancel hides the keyboard before its callback runs.
                dialog.hideSoftKeyboard()
                onSubmit(dialog)
            }
            valueView.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onConfirm(dialog, valueView.text?.toString())
                    true
                } else false
            }
        }
    }
}
