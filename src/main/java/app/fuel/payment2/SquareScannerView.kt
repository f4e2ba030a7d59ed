/*
 * Viewfinder that switches the scanner library's finder frame to a square.
 */
package app.fuel.payment2

import android.content.Context
import me.dm7.barcodescanner.core.ViewFinderView

class SquareScannerView(context: Context?) : ViewFinderView(context) {
    init {
        setSquareViewFinder(true)
    }
}
