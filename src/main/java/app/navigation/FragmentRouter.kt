/*
 * Drives fragment navigation in one container of a host activity and keeps screens, a tag list
 * that mirrors the fragment back stack. Each push replaces the fragment, adds a back-stack entry
 * named by its tag and appends a screen. Each pop moves the back stack and trims the list to
 * match, returning the new top screen or null.
 */
package app.navigation

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class FragmentRouter(
    private val host: FragmentActivity,
    private val containerId: Int,
    private val finishEnterAnim: Int? = null,
    private val finishExitAnim: Int? = null,
    private val enterAnim: Int? = null,
    private val exitAnim: Int? = null,
    private val popEnterAnim: Int? = null,
    private val popExitAnim: Int? = null
) : Router {

    /**
     * Ordered from the root first; the last element is the current screen.
     */
    private var screens = mutableListOf<FragmentScreen>()
    private val fragmentManager by lazy { host.supportFragmentManager }

    private fun finishWithAnimation(enterAnim: Int? = null, exitAnim: Int? = null) {
        host.finish()
        if (enterAnim != null && exitAnim != null)
            host.overridePendingTransition(enterAnim, exitAnim)
    }

    /**
     * Pops the entries above the newest one named tag and keeps that entry, then trims screens to
     * match. An empty list is simply cleared.
     */
    private fun popUntil(tag: String?): FragmentScreen? {
        if (tag == null)
            return null
        fragmentManager.popBackStack(tag, 0)
        return if (screens.isNotEmpty()) popFragmentToTag(tag) else popFragmentToTag(null)
    }

    /**
     * Walks from the end, so the newest match wins; after previous() returns it, nextIndex() is
     * its index. For [A, B, C] and tag B, index 1 gives take(2) = [A, B] and returns B. A null or
     * missing tag clears the list.
     */
    private fun popFragmentToTag(tag: String?): FragmentScreen? {
        if (tag == null) {
            screens = mutableListOf()
            return screens.lastOrNull()
        }
        val iterator = screens.listIterator(screens.size)
        while (iterator.hasPrevious()) {
            if (iterator.previous().tag == tag) {
                val lastIndex = iterator.nextIndex() + 1
                screens = screens.take(lastIndex).toMutableList()
                return screens.lastOrNull()
            }
        }
        screens = mutableListOf()
        return screens.lastOrNull()
    }

    private fun addFragment(
        fragment: Fragment,
        tag: String,
        enterAnim: Int? = null,
        exitAnim: Int? = null,
        popEnterAnim: Int? = null,
        popExitAnim: Int? = null
    ) {
        val transaction = fragmentManager.beginTransaction()
        // Custom animations are set only when both enter and exit are given; missing pop
        // animations become 0, which means none.
        if (enterAnim != null && exitAnim != null) {
            if (popEnterAnim != null && popExitAnim != null)
                transaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim)
            else transaction.setCustomAnimations(enterAnim, exitAnim, 0, 0)
        }
        transaction.replace(containerId, fragment, tag).addToBackStack(tag).commit()
        screens.add(FragmentScreen(tag))
    }

    override fun newChain(
        rootFragment: Fragment,
        rootTag: String,
        vararg fragments: Pair<Fragment, String>
    ) {
        // Chain fragments use 0 for enter and exit, so they appear without a transition, but they
        // keep the configured pop animations.
        addFragment(rootFragment, rootTag, 0, 0, popEnterAnim, popExitAnim)
        for (fragment in fragments) {
            addFragment(
                fragment.first,
                fragment.second,
                0,
                0,
                popEnterAnim,
                popExitAnim
            )
        }
    }

    override fun addScreen(fragment: Fragment, tag: String) {
        addFragment(fragment, tag, enterAnim, exitAnim, popEnterAnim, popExitAnim)
    }

    override fun startActivity(intent: Intent) {
        host.startActivity(intent)
    }

    /**
     * With one screen or none there is nothing to go back to, so the activity finishes instead.
     */
    override fun popScreen(): FragmentScreen? {
        return if (screens.size > 1) {
            fragmentManager.popBackStack()
            screens = screens.dropLast(1).toMutableList()
            screens.lastOrNull()
        } else {
            finishActivity()
            null
        }
    }

    /**
     * Returns to the screen just below the newest one with tag: for [A, B, C], backBefore(C) pops
     * to B. Index 0 or a missing tag returns null and pops nothing.
     */
    override fun backBefore(tag: String): FragmentScreen? {
        var index = -1
        val iterator = screens.listIterator(screens.size)
        while (iterator.hasPrevious()) {
            if (iterator.previous().tag == tag) {
                index = iterator.nextIndex()
                break
            }
        }
        return if (index > 0) {
            val backTo = screens[index - 1]
            popUntil(backTo.tag)
        } else null
    }

    override fun backTo(tag: String): FragmentScreen? {
        return popUntil(tag)
    }

    override fun backToRoot(): FragmentScreen? {
        return if (screens.isNotEmpty()) {
            val first = screens.first()
            popUntil(first.tag)
        } else null
    }

    override fun finishActivity() {
        // Uses the configured finish animations; without both, no transition override is applied.
        finishWithAnimation(finishEnterAnim, finishExitAnim)
    }
}
