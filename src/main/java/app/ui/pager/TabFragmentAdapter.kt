package app.ui.pager

import android.os.Parcelable
import androidx.fragment.app.Fragment
import n0.n.b.b0
import n0.n.b.i0

class TabFragmentAdapter(fragmentManager: b0) : i0(fragmentManager) {

    private val fragments: ArrayList<Fragment> = ArrayList()
    private val titles: ArrayList<String> = ArrayList()

    override fun c(): Int = fragments.size

    override fun d(position: Int): CharSequence? = titles[position]

    /**
     * A NullPointerException from super.g is printed and swallowed, so restoring continues without
     * throwing.
     */
    override fun g(state: Parcelable?, loader: ClassLoader?) {
        try {
            super.g(state, loader)
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    /**
     * fragments and titles stay index-aligned. d(position) reads the title at the same index as
     * the fragment.
     */
    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }

}
