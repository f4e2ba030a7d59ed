package app.ui.dialog

import android.content.Context
import by.st.drivepay.R
import com.afollestad.materialdialogs.MaterialDialog

/**
 * Asks the user to accept the public offer and the privacy policy. The two document buttons open
 * the documents and leave the dialog up; only Accept closes it. It cannot be cancelled.
 */
class PolicyDialog(
    context: Context,
    onOfferClick: () -> Unit,
    onPolicyClick: () -> Unit,
    onAccept: () -> Unit
) {
    val dialog: MaterialDialog = MaterialDialog.Builder(context)
        .title(R.string.dialog_policy_title)
        .content(R.string.dialog_policy_text)
        .positiveText(R.string.dialog_policy_accept)
        .neutralText(R.string.about_offert)
        .negativeText(R.string.about_policy)
        .cancelable(false)
        .autoDismiss(false)
        .onPositive { dialog, _ ->
            dialog.dismiss()
            onAccept()
        }
        .onNeutral { _, _ -> onOfferClick() }
        .onNegative { _, _ -> onPolicyClick() }
        .build()
}
