/*
 * Shows a dialog of color swatches, one per entry of the card_colors array, and tracks which
 * swatch is selected. It cannot be closed by back or outside taps. Each swatch gets a
 * SelectionClickListener holding the swatch and this dialog. The save and cancel buttons share the
 * ColorClickListener type, told apart by the codes 0 and 1. onColorSelected and onCancel are
 * settable hooks that do nothing by default, and selectColor marks a swatch by its color value.
 */
package app.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import app.base.fragment.bindView
import app.base.fragment.dpToPx
import app.ui.color.ColorSwatchView
import by.st.drivepay.R
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.flexbox.FlexboxLayout
import unnamed.ColorClickListener

internal class ColorPickerDialog(val context: Context) {
    private val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_color_picker, null, false)
    val dialog = MaterialDialog.Builder(context).apply {
        customView(contentView, false)
        cancelable(false)
        canceledOnTouchOutside(false)
    }.build()
    var onColorSelected: (color: Int) -> Unit = {}
    var onCancel: () -> Unit = {}
    private val colorsView by contentView.bindView<FlexboxLayout>(R.id.vColors)
    val titleView by contentView.bindView<TextView>(R.id.vTitle)
    private val saveButtonView by contentView.bindView<Button>(R.id.btnSave)
    private val cancelButtonView by contentView.bindView<Button>(R.id.btnCancel)

    /**
     * Assigned in init right away, so it is set before any method can read it.
     */
    private lateinit var colorPickerItems: List<ColorSwatchView>
    var selectedItem: ColorSwatchView? = null

    init {
        colorPickerItems = context.resources
            .getIntArray(R.array.card_colors)
            .map { color ->
                ColorSwatchView(context).apply {
                    this.color = color
                    isSelected = false
                    // Each swatch is 35 by 35 dp with 8 dp margins on every side, so it takes 51
                    // dp across in the flex layout.
                    layoutParams = FrameLayout
                        .LayoutParams(35.dpToPx(), 35.dpToPx())
                        .apply {
                            setMargins(8.dpToPx(), 8.dpToPx(), 8.dpToPx(), 8.dpToPx())
                        }
                }
            }

        colorPickerItems.forEach { color ->
            color.setOnClickListener(SelectionClickListener(color, this))
            colorsView.addView(color)
        }

        saveButtonView.setOnClickListener(ColorClickListener(0, this))
        cancelButtonView.setOnClickListener(ColorClickListener(1, this))
    }

    /**
     * Only a swatch whose color equals the argument is chosen. Null or an unlisted color leaves
     * the current selection untouched. Picking the swatch that is already selected clears its flag
     * and then sets it again, so it stays selected.
     */
    fun selectColor(color: Int?) {
        colorPickerItems.firstOrNull { color != null && it.color == color }
            ?.let { lastSelected ->
                selectedItem?.isSelected = false
                selectedItem = lastSelected
                lastSelected.isSelected = true
            }
    }

}
