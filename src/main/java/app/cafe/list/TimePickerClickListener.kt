/*
 * Opens a time dialog given the cafe's minimum lead time in minutes. The chosen time goes into the
 * fragment's time label through FormatUtils.formatLocalTime. ActionClickListener parses that label
 * with LocalTime.parse, so the written text must stay in ISO time form.
 */
package app.cafe.list

import app.base.fragment.FormatUtils
import android.view.View
import android.widget.TextView
import app.base.fragment.Formats
import app.ui.dialog.TimePickerDialog
import by.st.drivepay.R
import org.threeten.bp.LocalTime

class TimePickerClickListener(val fragment: CafeListFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        var timePickerDialog = TimePickerDialog(
            context = fragment.requireContext(),
            minutes = fragment.cafeGoodsResponse.minTimeForOrder.toLong()) { localTime: LocalTime ->
            fragment.requireView().findViewById<TextView>(R.id.vTimePicker)!!.text = FormatUtils.formatLocalTime(
                fragment,
                localTime
            )
        }
        timePickerDialog.dialog.show()
    }
}
