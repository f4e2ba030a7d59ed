/*
 * Configures a non-cancelable error dialog whose buttons depend on which callbacks are supplied.
 */
package app.util

import android.content.Context
import app.ui.dialog.TextDialogBuilder
import by.st.drivepay.R

class ErrorDialogBuilder(val context: Context, val message: String, val onClose: (()-> Unit)?, val onRefresh: (()-> Unit)?) : ((TextDialogBuilder)-> Unit) {
    override fun invoke(builder: TextDialogBuilder) : Unit = with (builder) {
        setTitle(context.getString(R.string.dialog_error))
        setMessage(message)
        cancelable = false
        // With both callbacks, Close goes on the negative button and Refresh on the positive one.
        // With only one callback, that action takes the positive button. With neither, no button
        // text or callback is set here.
        when {
            onClose != null && onRefresh != null -> {
                setNegativeText(context.getString(R.string.dialog_close))
                setNegativeCallback { onClose?.invoke() }
                setPositiveText(context.getString(R.string.dialog_refresh))
                setPositiveCallback { onRefresh?.invoke() }
            }
            onClose != null && onRefresh == null -> {
                setPositiveText(context.getString(R.string.dialog_close))
                setPositiveCallback { onClose?.invoke() }
            }
            onClose == null && onRefresh != null -> {
                setPositiveText(context.getString(R.string.dialog_refresh))
                setPositiveCallback { onRefresh?.invoke() }
            }
        }
    }
}
