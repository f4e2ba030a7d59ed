/*
 * Turns clicks on the cafe screen's payment card and buy button into presenter calls, chosen by
 * kind. Kind 0 asks the presenter to show payment options. Kind 1 builds an order from the
 * fragment's state at click time: goods with a nonzero count, the date and time labels joined into
 * one string, and the bonus points. Because everything is read when the click happens, the labels
 * must already hold text that the parser below accepts.
 */
package app.cafe.list

import app.base.fragment.FormatUtils
import android.view.View
import android.widget.TextView
import by.st.dp.beans.goods.coffee.GoodsItem
import by.st.drivepay.R
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

class ActionClickListener(
        val kind: Int,
        val fragment: CafeListFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {

            0 -> {
                fragment.presenter.showPaymentOptions()
            }

            1 -> {
                // Bonus points go out only while loyalty is checked; with the checkbox cleared and
                // a balance of 40, the order carries 0.
                fragment.presenter.createOrder2(
                    fragment.stationId,
                    fragment.goods.filter { it.count != 0 } as ArrayList<GoodsItem>,
                    toDateTimeString(
                        fragment.requireView().findViewById<TextView>(R.id.vDatePicker)!!.text.toString(),
                        fragment.requireView().findViewById<TextView>(R.id.vTimePicker)!!.text.toString()
                    ),
                    if (fragment.loyaltyEnabled) fragment.bonusPoints else 0)
            }

            else -> throw NullPointerException()
        }
    }

    // Parses the picker texts and joins them into one date-time string in the app's format
    private fun toDateTimeString(date: String, time: String): String {
        // The two patterns come from string resources, so parsing and output formatting change
        // with those resources and not with this code.
        val context = fragment.requireContext()
        // The pattern must match what FormatUtils.formatLocalDate writes, or parse throws
        // DateTimeParseException.
        val localDate = LocalDate.parse(
            date,
            DateTimeFormatter.ofPattern(fragment.getString(R.string.format_date_by_day))
        )
        // With no formatter, LocalTime.parse accepts only ISO local time such as "11:05" or
        // "11:05:30", so the time label must be written in that shape.
        val localTime = LocalTime.parse(time)
        // Joining keeps the picked date even when the time is early, e.g. the next day at 00:05
        // after a 23:50 start.
        return LocalDateTime.of(localDate, localTime)
            .format(DateTimeFormatter.ofPattern(context.getString(R.string.date_time_format)))
    }
}
