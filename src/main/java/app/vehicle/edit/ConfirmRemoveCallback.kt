package app.vehicle.edit

import j.b.a.g_2

class ConfirmRemoveCallback(private val onConfirm: () -> Unit) : (g_2) -> Unit {

    override fun invoke(dialog: g_2) {
            // onConfirm runs before dismissal, so its work starts while the dialog is still
            // showing.
            onConfirm()
            dialog.dismiss()
    }
}
