package app.selectvehicle.items

import by.st.drivepay.R

class LabelItem : SelectVehicleItem {
    /**
     * Every label reports the label layout, so all labels share one view type.
     */
    override val type: Int
        get() = R.layout.item_label
}
