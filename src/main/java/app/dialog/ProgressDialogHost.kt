/*
 * Holds a context, a list of nullable string pairs and a prebuilt indeterminate progress dialog
 * that cannot be cancelled.
 */
package app.dialog

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog

class ProgressDialogHost(val context: Context) {

    val pairs = mutableListOf<Pair<String, String>?>()

    val dialog = MaterialDialog.Builder(context).apply {
        progress(true, 0)
        cancelable(false)
    }.build()

}
