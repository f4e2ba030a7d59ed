/*
 * Opens a date dialog seeded with the cafe's permitted order date. The picked date goes into the
 * fragment's date label through FormatUtils.formatLocalDate, the same formatter onFragmentCreate
 * uses, so ActionClickListener can parse it back.
 */
package app.cafe.list

import app.base.fragment.FormatUtils
import android.view.View
import android.widget.TextView
import app.base.fragment.Formats
import app.ui.dialog.DatePickerDialog
import by.st.drivepay.R

class DatePickerClickListener(val fragment: CafeListFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        // The callback only rewrites the label; the order reads the date from that text when the
        // buy button is pressed.
        var datePickerDialog = DatePickerDialog(
            context = fragment.requireContext(),
            initialDateTime = fragment.cafeGoodsResponse.permittedDateForOrder) { date ->
                fragment.requireView().findViewById<TextView>(R.id.vDatePicker)!!.text = FormatUtils.formatLocalDate(
                    fragment,
                    date
                )
            }
        datePickerDialog.dialog.show()
    }
}
