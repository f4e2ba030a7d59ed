package app.fuel.payment2

import android.content.Context

class SquareScannerView(context: Context?) : s0.a.a.a.g_2(context) {
    init {
        // Set in init so the square viewfinder applies from construction.
        setSquareViewFinder(true)
    }
}
