/*
 * Holds one payment outcome, a success response or an error, and drives the result view from it.
 * presentResult bumps a persistent success or failure counter and renders the matching screen;
 * onCloseClicked later reads that success count, a stored flag and the server's hint to choose
 * between going home and asking for a rating.
 */
package app.payment.result

import android.os.Parcelable
import androidx.core.content.edit
import app.prefs.DialogFlag
import app.prefs.LoginStore
import by.st.dp.beans.common.DpException
import by.st.dp.beans.payment.PaymentResultResponse
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class PaymentResultPresenterImpl : MvpBasePresenter<PaymentResultView>, PaymentResultPresenter {

    /**
     * One of the two constructors always assigns it, so the lateinit read cannot fail; its runtime
     * type selects the branches below.
     */
    private lateinit var paymentResult: Parcelable

    constructor(exception: DpException) : super() {
        paymentResult = exception
    }

    constructor(paymentResultResponse: PaymentResultResponse) : super() {
        paymentResult = paymentResultResponse
    }

    override fun onShowReceiptClicked() {
        // The cast assumes a success result; the view wires the receipt button only on the success
        // screen.
        ifViewAttached { view ->
            view.openReceipt((paymentResult as PaymentResultResponse).receipt)
        }
    }

    override fun presentResult() {
        ifViewAttached { view ->
            when (paymentResult) {
                is PaymentResultResponse -> {
                    LoginStore.preferences.let {
                        // Counters persist in LoginStore.preferences across payments: a stored 4
                        // becomes 5 here, and that 5 is what the close flow reads next.
                        var counter = it.getInt("COUNT_OF_SUCCESS_REFUELING", 0)
                        counter++
                        it.edit {
                            putInt("COUNT_OF_SUCCESS_REFUELING", counter)
                        }
                    }
                    view.showSuccess(paymentResult as PaymentResultResponse)
                }
                is DpException -> {
                    LoginStore.preferences.let {
                        var counter = it.getInt("COUNT_OF_FAILED_REFUELING", 0)
                        counter++
                        it.edit {
                            putInt("COUNT_OF_FAILED_REFUELING", counter)
                        }
                    }
                    view.showError(paymentResult as DpException)
                }
            }
        }
    }

    override fun onCloseClicked() {
        ifViewAttached { view ->
            if (view.isRatingRequested()) view.goHome()
            else {
                val paymentResultResponse = paymentResult as? PaymentResultResponse
                if (paymentResultResponse == null) view.goHome()
                else LoginStore.preferences.let {
                    val estimatedRatingRequest = it.getInt("COUNT_OF_SUCCESS_REFUELING", 0)
                    val flags1 = it.getInt("FLAGS_1", 0x00)
                    // When bit 0 of FLAGS_1 is set, only an enforced request asks again.
                    val ratedThroughDialog = (flags1 and 1) != 0
                    // Only an explicit true from the server enforces the dialog.
                    val enforcedRatingRequest = paymentResultResponse.showRatingDialog == true
                    // Ask for a rating when the server enforces it or on every fifth successful refueling
                    when {
                        // Example: with 10 successes and bit 0 clear, 10 % 5 == 0 asks; with 11 it
                        // goes home.
                        enforcedRatingRequest || (!ratedThroughDialog && estimatedRatingRequest % 5 == 0) -> {
                            view.requestRating({ rating ->
                                when {
                                    // Ratings of 4 and up set the rated flag and open the store
                                    // link; lower ones open the support email. Neither goes home;
                                    // only cancelling does.
                                    rating >= 4 -> {
                                        LoginStore.instance.setFlag(DialogFlag.APP_RATED_THROUGH_DIALOG, true)
                                        view.goToRateApp()
                                    }
                                    else -> view.goToSupportByEmail()
                                }
                            }, {
                                view.goHome()
                            })
                        }
                        else -> view.goHome()
                    }
                }
            }
        }
    }
}
