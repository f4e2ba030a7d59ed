/*
 * Operations the card edit screen asks of its presenter, one per user action, with
 * PaymentCardEditView as the attached view type.
 */
package app.card.payment.edit

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface PaymentCardEditContract : MvpPresenter<PaymentCardEditView> {
    fun onSave()

    fun onLoadCard()

    fun onPickColor()

    fun onSaveCard()

    fun onPickNumber()

    fun onUnbindCard()

    fun setMasked(isChecked: Boolean)
}
