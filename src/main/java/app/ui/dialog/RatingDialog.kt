/*
 * The answered flag links the buttons to the dismiss listener. Each button sets it before
 * dismissing, so the listener calls onCancel only when something else closed the dialog, such as
 * back or a tap outside. As a result, each dialog calls at most one of onRated or onCancel.
 */
package app.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.RatingBar
import app.base.fragment.lazyBindView
import by.st.drivepay.R
import com.afollestad.materialdialogs.MaterialDialog

/**
 * Asks for a 1..5 star rating. OK with at least one star hands the stars to onRated; Cancel (or
 * closing the dialog) runs onCancel.
 */
@SuppressLint("InflateParams")
class RatingDialog(context: Context, private val onRated: (Int) -> Unit, private val onCancel: () -> Unit) {

    private val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_rating, null, false)
    private val ratingView: RatingBar by dialogView.lazyBindView(R.id.drt_rating)
    private val positiveButton: Button by dialogView.lazyBindView(R.id.drt_positive)
    private val negativeButton: Button by dialogView.lazyBindView(R.id.drt_negative)

    /**
     * It is never reset, so once answered, later dismissals of the same dialog call nothing.
     */
    private var answered = false

    val dialog: MaterialDialog = MaterialDialog.Builder(context)
        .customView(dialogView, false)
        .cancelable(true)
        .dismissListener {
            // This runs for every dismissal, including those the buttons trigger, so it relies on
            // the flag they set.
            if (!answered) {
                answered = true
                onCancel()
            }
        }
        .build()

    init {
        positiveButton.setOnClickListener {
            // toInt truncates, so 2.5 stars becomes 2. With zero stars the click is ignored and
            // the dialog stays open.
            val stars = ratingView.rating.toInt()
            if (stars > 0) {
                // The flag is set before dismiss so the dismiss listener, when it runs, skips
                // onCancel.
                answered = true
                dialog.dismiss()
                onRated(stars)
            }
        }
        negativeButton.setOnClickListener {
            // The flag is set before dismiss here too, so onCancel is called only once, directly
            // below, and not again from the listener.
            answered = true
            dialog.dismiss()
            onCancel()
        }
    }
}
