/*
 * Lays out the pump pager once it has a measured width. It works out how many button rows fit the
 * given height, resizes the pager for those rows, and splits the pump numbers into pages of
 * PumpFragment. The page indicator shows only when there is more than one page.
 */
package app.dispenser

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.base.fragment.FormatUtils.dpToPx
import app.goods.adapters.FragmentPageAdapter
import app.pump.select.PumpFragment
import by.st.dp.beans.service.station.Station
import by.st.drivepay.R
import com.rd.PageIndicatorView2
import kotlin.math.min

class PumpPagerLayouter(
    private val fragment: StationFragment,
    private val offsetPx: Int,
    private val station: Station
) : Runnable {
    override fun run() {
        val pager = fragment.requireView().findViewById<ViewPager2>(R.id.pumpsViewPager)!!
        val buttonSize = PumpFragment.BUTTON_SIZE_PX
        val smallSpacing = PumpFragment.SMALL_SPACING_PX
        val fullSize = buttonSize + smallSpacing

        // Rows are limited by the available height and by the number of pumps per column count
        val largeSpacing = PumpFragment.LARGE_SPACING_PX
        // Example: offsetPx 500, button 100 and large spacing 20 give (500-20)/120 = 4 rows by
        // height. Width 430 with small spacing 10 gives fullSize 110 and 420/110 = 3 columns, so 7
        // pumps need (7-1)/3+1 = 3 rows; min gives 3. Columns are coerced to at least 1 so that a
        // narrow pager never divides by zero.
        val rows = min(
            (offsetPx - largeSpacing) / (buttonSize + largeSpacing),
            (station.pumpCount - 1) / ((pager.width - smallSpacing) / fullSize).coerceAtLeast(1) + 1
        ).coerceAtLeast(1)

        // One page holds rows times columns buttons; with the example above that is 9.
        val buttonsPerPage = rows * ((pager.width - smallSpacing) / fullSize).coerceAtLeast(1)

        val layoutParams = fragment.requireView().findViewById<ViewGroup>(R.id.pumpsViewPager)!!.layoutParams as ViewGroup.LayoutParams
        // The height fits the rows, a large gap above, between and below them, and twice 8 dp of
        // padding.
        layoutParams.height =
            buttonSize * rows + largeSpacing * (rows + 1) + dpToPx(8) * 2
        fragment.requireView().findViewById<ViewGroup>(R.id.pumpsViewPager)!!.layoutParams = layoutParams

        // One page of pump buttons per chunk of pump numbers
        val fragments = ArrayList<PumpFragment>()
        // With 7 pumps and 9 per page this makes one page; a pumpCount of zero makes no pages.
        IntRange(1, station.pumpCount).chunked(buttonsPerPage).forEach { chunk ->
            val pumps = chunk.toIntArray()
            fragments.add(
                PumpFragment(
                    station.id
                ).also {
                    it.arguments = Bundle().also {
                        it.putParcelable("STATION_EXTRA", station)
                        it.putIntArray("PUMPS_EXTRA", pumps)
                    }
                }
            )
        }
        pager.adapter =
            FragmentPageAdapter(
                fragment,
                fragments
            )
        val pumpsIndicator = fragment.requireView().findViewById<PageIndicatorView2>(R.id.pumpsIndicator)!!
        pumpsIndicator.setViewPager(fragment.requireView().findViewById<ViewPager2>(R.id.pumpsViewPager)!!)
        if (fragments.size > 1) {
            pumpsIndicator.visibility = View.VISIBLE
        } else {
            pumpsIndicator.visibility = View.GONE
        }
    }
}
