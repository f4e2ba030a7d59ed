/*
 * Expands a bottom sheet dialog fully as soon as it is shown, using the behavior attached to its
 * sheet frame.
 */
package app.dispenser

import android.content.DialogInterface
import android.widget.FrameLayout
import by.st.drivepay.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

internal object BottomSheetExpander : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface?) {
        // This throws unless the dialog is a BottomSheetDialog that holds the design_bottom_sheet
        // frame.
        val bottomSheet = (di as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        val bottomSheetBehavior = bottomSheet?.run { BottomSheetBehavior.from(this) }
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
