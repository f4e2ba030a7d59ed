package app.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.TimePicker
import app.base.fragment.BaseFragment
import by.st.drivepay.R
import j.b.a.g_2
import v0.b.a.f
import v0.b.a.i
import v0.b.a.j_2
import v0.b.a.p

/**
 * Opens at the current time shifted by minutes. The chosen hour and minute are passed to
 * successCallback when OK is pressed.
 */
class TimePickerDialog(context: Context, minutes: Long, successCallback: (f) -> Unit) {

    val rootView: View = LayoutInflater.from(context).inflate(R.layout.time_picker, null, false)

    val timePicker: TimePicker by BaseFragment.bindView(rootView, R.id.timePicker)
    private val ok: TextView by BaseFragment.bindView(rootView, R.id.vOk)
    val dialog: g_2

    init {
        // current date-time moved forward by the given number of minutes
        val now = i.C()
        val dateTime = now.o_2
        val minTime = now.G(dateTime.V(dateTime.o, 0L, minutes, 0L, 0L, 1), now.p_2)

        val builder = g_2.a(context)
        builder.a(rootView, false)
        builder.t = true
        builder.u = true

        // Only the hour and minute of the shifted time reach the picker. Its date and smaller
        // fields are dropped.
        timePicker.setCurrentHour(minTime.o_2.p.o.toInt())
        timePicker.setCurrentMinute(minTime.o_2.p.p.toInt())

        dialog = g_2(builder)
        // setCurrentHour takes a 0–23 value in either mode, so switching to 24-hour view
        // afterwards does not change the shown hour.
        timePicker.setIs24HourView(true)

        ok.setOnClickListener {
            val hour: Int = timePicker.currentHour
            val minute: Int = timePicker.currentMinute
            // Only hour and minute come from the picker. The other two fields are passed as zero.
            val time = j_2(f.G(hour, minute, 0, 0), p.t)
            successCallback.invoke(time.o)
            // The callback runs first, so if it throws, the dialog stays open.
            dialog.dismiss()
        }
    }
}
