/*
 * Shows a modal error dialog for a failed TLS check, with a message chosen by the check result.
 * When a URL is known, it also shows an editable field holding the URL and a button that copies it
 * to the clipboard. Everything is wired in init, and the close button dismisses the dialog and
 * then calls closeListener.
 */
package app.ui.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import by.st.drivepay.R
import com.afollestad.materialdialogs.MaterialDialog

internal class SslErrorDialog(private val context: Context,
                              private val sslError: TlsCheckResult,
                              private val url: String?,
                              private val closeListener: () -> Unit) {

    val dialog: MaterialDialog

    init {
        // Used as a value, this when must cover every TlsCheckResult case, so a new case will not
        // compile until it gets a message.
        val messageId = when (sslError) {
            TlsCheckResult.TLS_NOT_SUPPORTED -> R.string.dialog_ssl_error_tls_is_not_supported_text
            TlsCheckResult.INVALID -> R.string.dialog_ssl_error_invalid_text
            TlsCheckResult.UNTRUSTED -> R.string.dialog_ssl_error_untrusted_text
        }

        val customView = LayoutInflater.from(context).inflate(R.layout.dialog_ssl_error, null, false)

        dialog = with(MaterialDialog.Builder(context)) {
            customView(customView, false)
            // Back press and outside taps do nothing; the close button is the way out.
            cancelable(false)
            canceledOnTouchOutside(false)
            build()
        }

        // Each !! here throws if the layout lacks the view id.
        customView.findViewById<TextView>(R.id.dse_text)!!.text = context.getString(messageId)

        if (url != null) {
            //url field:
            customView.findViewById<EditText>(R.id.dse_url)!!.apply {
                visibility = View.VISIBLE
                setText(url)
                requestFocus()
            }

            //copy button:
            customView.findViewById<TextView>(R.id.dse_copy)!!.apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    val clipboard = this@SslErrorDialog.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The clip is labelled URI and holds the url captured at construction, parsed
                    // as a Uri; a toast confirms the copy.
                    val clip = ClipData.newUri(this@SslErrorDialog.context.contentResolver, "URI", Uri.parse(url))
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(this@SslErrorDialog.context, R.string.dialog_ssl_error_copy_message, Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            //hide other views
            customView.findViewById<EditText>(R.id.dse_url)!!.visibility = View.GONE
            customView.findViewById<TextView>(R.id.dse_copy)!!.visibility = View.GONE
        }

        val exitTextView = customView.findViewById<TextView>(R.id.dse_close)!!
        exitTextView.setOnClickListener {
            // Dismiss runs before closeListener, so the listener sees the dialog already closed.
            dialog.dismiss()
            closeListener()
        }
    }


}
