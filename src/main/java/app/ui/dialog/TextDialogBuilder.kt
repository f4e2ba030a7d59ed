/*
 * Builds a text dialog with an optional title, a message and up to two buttons through a small
 * DSL. Setters change the inflated views directly and may be called before build or inside its
 * body. build then hides a blank title, applies cancelable to both back press and outside taps,
 * and returns the built MaterialDialog with the button callbacks attached.
 */
package app.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.base.fragment.lazyBindView
import by.st.drivepay.R
import com.afollestad.materialdialogs.MaterialDialog

@SuppressLint("InflateParams")
class TextDialogBuilder(context: Context) {

    private val builder = MaterialDialog.Builder(context)
    private val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_text, null, false)

    /**
     * Read only inside build, so it must be set before or in the body; true lets both back press
     * and outside taps close the dialog.
     */
    var cancelable: Boolean = false

    private val titleView: TextView by dialogView.lazyBindView(R.id.dyn_title)
    private val messageView: TextView by dialogView.lazyBindView(R.id.dyn_text)
    private val loadingView: View by dialogView.lazyBindView(R.id.dtb_loading)
    private val positiveButton: Button by dialogView.lazyBindView(R.id.dtb_positive)
    private val negativeButton: Button by dialogView.lazyBindView(R.id.dtb_negative)

    // default callbacks do nothing
    private var positiveCallback: MaterialDialog.() -> Unit = {}
    private var negativeCallback: MaterialDialog.() -> Unit = {}

    /**
     * Setting the text is what makes a button visible, here and in setPositiveText; a button whose
     * text is never set keeps its visibility from the layout.
     */
    fun setNegativeText(value: String) {
        negativeButton.visibility = View.VISIBLE
        negativeButton.text = value
    }

    fun setMessage(value: String) {
        messageView.text = value
    }

    /**
     * Replaces any earlier callback; only the last one set before a click is used.
     */
    fun setNegativeCallback(callback: MaterialDialog.() -> Unit) {
        negativeCallback = callback
    }

    fun setTitle(value: String) {
        titleView.text = value
    }

    fun setPositiveCallback(callback: MaterialDialog.() -> Unit) {
        positiveCallback = callback
    }

    fun setPositiveText(value: String) {
        positiveButton.visibility = View.VISIBLE
        positiveButton.text = value
    }

    /**
     * The body runs first, so its setters take effect before the title check and the builder flags
     * below.
     */
    fun build(body: TextDialogBuilder.() -> Unit): MaterialDialog {
        body()

        // A title that is empty or only whitespace, such as " ", removes the title view.
        if (titleView.text.toString().isBlank()) {
            titleView.visibility = View.GONE
        }

        builder.customView(dialogView, false)
        builder.cancelable(cancelable)
        builder.canceledOnTouchOutside(cancelable)
        // Listeners are attached after build so each callback gets the dialog as its receiver.
        // Each button closes the dialog before its callback runs.
        return builder.build().also { dialog ->
            positiveButton.setOnClickListener { dialog.dismiss(); positiveCallback(dialog) }
            negativeButton.setOnClickListener { dialog.dismiss(); negativeCallback(dialog) }
        }
    }
}
