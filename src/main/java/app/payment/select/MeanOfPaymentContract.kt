/*
 * Presenter contract with one call that asks for the means of payment to be shown.
 */
package app.payment.select

interface MeanOfPaymentContract: com.hannesdorfmann.mosby3.mvp.MvpPresenter<SelectMeanOfPaymentView> {

    fun getMeansOfPayment()

}
