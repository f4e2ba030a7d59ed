/*
 * Hides the floating button while the list scrolls down and shows it again when it scrolls up.
 */
package app.util

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton

class FabScrollListener(val floatingButton: FloatingActionButton) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Acts only on a change of state; dy of 0 does nothing.
        if (dy > 0 && floatingButton.visibility == View.VISIBLE) floatingButton.hide()
        else if (dy < 0 && floatingButton.visibility == View.GONE) floatingButton.show()
    }
}
