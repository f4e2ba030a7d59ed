package app.card.payment.edit

import j.g.a.c.d

interface PaymentCardEditContract : d<PaymentCardEditView> {
    fun onSave()

    fun onLoadCard()

    fun onPickColor()

    fun onSaveCard()

    fun onPickNumber()

    fun onUnbindCard()

    /**
     * The presenter stores this value as the card's main flag.
     */
    fun setMasked(isChecked: Boolean)
}
