package app.ui.dialog

import android.content.Context
import android.text.InputType
import by.st.drivepay.R
import com.afollestad.materialdialogs.MaterialDialog

/**
 * Asks how many bonus points to spend, prefilled with points. OK hands the entered digits to
 * onPointsEntered; an empty entry is not accepted.
 */
class BonusPointsDialog(
    private val context: Context,
    private val points: Int,
    private val onPointsEntered: (String) -> Unit
) {

    fun show(): MaterialDialog =
        MaterialDialog.Builder(context)
            .title(R.string.dialog_bonus_points_title)
            .inputType(InputType.TYPE_CLASS_NUMBER)
            .input(context.getString(R.string.dialog_bonus_points_hint), points.toString(), false) { _, input ->
                onPointsEntered(input.toString())
            }
            .positiveText(android.R.string.ok)
            .negativeText(android.R.string.cancel)
            .show()
}
