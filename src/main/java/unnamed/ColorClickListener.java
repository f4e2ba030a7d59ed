/*
 * Click handler for ColorPickerDialog buttons. Id 0 sends the selected swatch's color to
 * onColorSelected, and id 1 calls onCancel.
 */
package unnamed;

import android.view.View;

import app.ui.dialog.ColorPickerDialog;
import app.ui.color.ColorSwatchView;

public final class ColorClickListener implements View.OnClickListener {
    // 0 confirms the selected color, 1 cancels.
    public final int id;
    public final Object target;

    public ColorClickListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int i = this.id;
        ColorPickerDialog colorPickerDialog;
        ColorSwatchView colorSwatchView;
        if (i == 0) {
            colorPickerDialog = (ColorPickerDialog) this.target;
            colorSwatchView = colorPickerDialog.getSelectedItem();
            // If no swatch is selected, a confirm click does nothing, so onColorSelected only ever
            // receives the color of an actual swatch.
            if (colorSwatchView != null) {
                colorPickerDialog.getOnColorSelected().invoke(colorSwatchView.getColor());
            }
        } else if (i == 1) {
            ((ColorPickerDialog) this.target).getOnCancel().invoke();
        } else {
            throw null;
        }
    }
}
