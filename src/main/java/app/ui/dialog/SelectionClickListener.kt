package app.ui.dialog

import android.view.View
import app.ui.color.ColorSwatchView

/**
 * A tap on a swatch makes it the dialog's selected colour (the previous swatch is cleared).
 */
internal class SelectionClickListener(private val swatch: ColorSwatchView,
                                      private val dialog: ColorPickerDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.selectColor(swatch.color)
    }
}
