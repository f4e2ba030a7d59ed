/*
 * Supplies a fixed list of PumpFragment pages to a ViewPager2, where position indexes the list
 * directly, using the host fragment's child fragment manager and view lifecycle.
 */
package app.goods.adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.pump.select.PumpFragment

class FragmentPageAdapter(
    fragment: Fragment,
    private val fragments: List<PumpFragment>
) : FragmentStateAdapter(fragment.childFragmentManager, fragment.viewLifecycleOwner.lifecycle) {
    override fun createFragment(position: Int) = fragments[position]

    override fun getItemCount() = fragments.size

}
