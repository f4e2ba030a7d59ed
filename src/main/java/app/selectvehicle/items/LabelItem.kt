package app.selectvehicle.items

class LabelItem : SelectVehicleItem {
    /**
     * Every label reports the same constant, so all labels share one view type.
     */
    override val type: Int
        get() = 0
}
