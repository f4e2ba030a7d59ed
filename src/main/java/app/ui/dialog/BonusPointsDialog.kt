package app.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import app.base.fragment.lazyBindView
import by.st.drivepay.R
import com.afollestad.materialdialogs.MaterialDialog

/**
 * Asks how many bonus points to spend, from 0 up to maxPoints (the field starts at the maximum).
 * OK hands the number, as text, to onPointsSelected (a value above the maximum is capped); Cancel
 * just closes.
 */
@SuppressLint("InflateParams")
class BonusPointsDialog(context: Context, private val maxPoints: Int, private val onPointsSelected: (String) -> Unit) {

    private val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_bonus_points, null, false)
    private val valueView: EditText by dialogView.lazyBindView(R.id.dbp_value)
    private val positiveButton: Button by dialogView.lazyBindView(R.id.dbp_positive)
    private val negativeButton: Button by dialogView.lazyBindView(R.id.dbp_negative)

    val dialog: MaterialDialog = MaterialDialog.Builder(context)
        .customView(dialogView, false)
        .build()

    init {
        valueView.setText(maxPoints.toString())
        positiveButton.setOnClickListener {
            val points = (valueView.text?.toString()?.toIntOrNull() ?: 0).coerceIn(0, maxOf(maxPoints, 0))
            onPointsSelected(points.toString())
            dialog.dismiss()
        }
        negativeButton.setOnClickListener { dialog.dismiss() }
    }

    fun show() {
        dialog.show()
    }
}
