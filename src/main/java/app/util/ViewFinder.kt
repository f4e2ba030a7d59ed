/*
 * Function object that looks up a view by id in its root on each call.
 */
package app.util

import android.view.View

class ViewFinder(
    private val view: View,
    private val viewId: Int
) : () -> View? {
    override fun invoke(): View? {
        return view.findViewById(viewId)
    }
}
