/*
 * Declares the navigation operations: starting a fragment chain, pushing, popping, returning to a
 * tagged or root screen, starting activities and finishing the host, with pops returning the
 * resulting screen or null.
 */
package app.navigation

import android.content.Intent
import androidx.fragment.app.Fragment

interface Router {

    fun newChain(rootFragment: Fragment, rootTag: String, vararg fragments: Pair<Fragment, String>)
    fun addScreen(fragment: Fragment, tag: String)

    fun popScreen(): FragmentScreen?

    fun backBefore(tag: String): FragmentScreen?

    fun backTo(tag: String): FragmentScreen?

    fun startActivity(intent: Intent)

    fun backToRoot(): FragmentScreen?

    fun finishActivity()
}
