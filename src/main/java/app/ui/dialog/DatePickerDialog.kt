/*
 * Wraps an Android DatePicker in a cancelable MaterialDialog. When OK is tapped it passes the
 * chosen day to successCallback as a LocalDate and then closes. The range the user may pick from
 * is set in init.
 */
package app.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.DatePicker
import android.widget.TextView
import app.base.fragment.bindView
import by.st.drivepay.R
import com.afollestad.materialdialogs.MaterialDialog
import org.threeten.bp.LocalDate

class DatePickerDialog(context: Context, initialDateTime: Long, successCallback: (date: LocalDate) -> Unit) {
    private val contentView = LayoutInflater.from(context).inflate(R.layout.date_picker, null, false)
    val dialog: MaterialDialog
    private val datePickerView by contentView.bindView<DatePicker>(R.id.datePicker)
    private val okButtonView by contentView.bindView<TextView>(R.id.vOk)
    val datePicker: DatePicker
        get() = datePickerView

    init {
        dialog = MaterialDialog.Builder(context).apply {
            customView(contentView, false)
            cancelable(true)
            canceledOnTouchOutside(true)
        }.build()
        // The earliest allowed moment is one second before now, and initialDateTime, in epoch
        // milliseconds, is the latest.
        datePicker.minDate = System.currentTimeMillis() - 1000
        datePicker.maxDate = initialDateTime
        okButtonView.setOnClickListener {
            datePicker.let {
                // DatePicker months run 0 to 11, so one is added: month 0 becomes January for
                // LocalDate.of.
                successCallback(LocalDate.of(it.year, it.month + 1, it.dayOfMonth))
            }
            dialog.dismiss()
        }
    }
}
