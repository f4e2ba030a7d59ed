/*
 * Wraps a 24-hour TimePicker in a cancelable MaterialDialog and preselects the local time a given
 * number of minutes from now. Pressing OK passes the picked hour and minute to successCallback as
 * a LocalTime with zero seconds, then dismisses the dialog.
 */
package app.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.TimePicker
import app.base.fragment.FormatUtils
import by.st.drivepay.R
import com.afollestad.materialdialogs.MaterialDialog
import org.threeten.bp.LocalTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.OffsetTime
import org.threeten.bp.ZoneOffset

class TimePickerDialog(context: Context, minutes: Long, successCallback: (LocalTime) -> Unit) {

    val rootView: View = LayoutInflater.from(context).inflate(R.layout.time_picker, null, false)

    val timePicker: TimePicker by FormatUtils.bindView(rootView, R.id.timePicker)
    private val ok: TextView by FormatUtils.bindView(rootView, R.id.vOk)
    val dialog: MaterialDialog

    init {
        // current date-time moved forward by the given number of minutes
        val now = OffsetDateTime.now()
        val dateTime = now.toLocalDateTime()
        val minTime = OffsetDateTime.of(dateTime.plusMinutes(minutes), now.offset)

        val builder = MaterialDialog.Builder(context)
        builder.customView(rootView, false)
        builder.cancelable(true)
        builder.canceledOnTouchOutside(true)

        // Example: at 13:50 with minutes = 30, the picker starts at 14:20. The date can roll over,
        // but only hour and minute are used, so 23:50 plus 30 shows 00:20.
        timePicker.setCurrentHour(minTime.toLocalDateTime().toLocalTime().hour.toInt())
        timePicker.setCurrentMinute(minTime.toLocalDateTime().toLocalTime().minute.toInt())

        dialog = builder.build()
        timePicker.setIs24HourView(true)

        ok.setOnClickListener {
            val hour: Int = timePicker.currentHour
            val minute: Int = timePicker.currentMinute
            // Attaching UTC and then calling toLocalTime returns the same hour and minute, so no
            // zone conversion takes place.
            val time = OffsetTime.of(LocalTime.of(hour, minute, 0, 0), ZoneOffset.UTC)
            successCallback.invoke(time.toLocalTime())
            dialog.dismiss()
        }
    }
}
