package app.payment.select

interface MeanOfPaymentContract: j.g.a.c.d<SelectMeanOfPaymentView> {

    /**
     * Asks the presenter to push its stored selection and list to the view.
     */
    fun getMeansOfPayment()

}
