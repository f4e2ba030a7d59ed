/*
 * Loads the means of payment through ProfileApi and tells the attached view when to show the
 * spinner, the list, an error or another screen. Both loads end by calling showEmpty, which stops
 * the spinner, whether they succeed or fail.
 */
package app.card.list

import app.analytics.ProfileApi
import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.card.PaymentCard
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class MeansOfPaymentPresenterImpl : MvpBasePresenter<MeansOfPaymentView>(), MeansOfPaymentPresenter {

    private val cardRepository: ProfileApi by lazy { ProfileApi() }

    override fun onAddClick() {
        ifViewAttached { view ->
            view.showAddCard()
        }
    }

    override fun onCardSelected(paymentCard: PaymentCard) {
        view?.showCard(paymentCard)
    }


    override fun onMeanOfPaymentChecked(card: MeanOfPayment, isMain: Boolean) {

        view?.showMeanOfPayment(card, isMain)
    }

    override fun destroy() {
        // Repository subscriptions are cleared before the base teardown, so callbacks cannot
        // reach a detached view.
        cardRepository.disposables.clear()
        super.destroy()
    }

    override fun getMeansOfPayment() {
        ifViewAttached { view ->

            view.showLoading()
            if (view.isLoading()) {
                view.hideLoading()
            }

            // On success the list is filled before the spinner stops; on failure the spinner stops
            // before the error shows.
            cardRepository.loadMeansOfPayment(
                    { meansOfPayment ->  view.showMeansList(meansOfPayment); view.showEmpty() },
                    { ex -> view.showEmpty(); view.showError(ex) })
        }
    }

    override fun onRefresh() {
        ifViewAttached { view ->
            view.showRetry()
            // Same load as getMeansOfPayment, but it starts with showRetry and fills the list
            // through showSelectedMeans.
            cardRepository.loadMeansOfPayment(
                    { meansOfPayment -> view.showSelectedMeans(meansOfPayment); view.showEmpty() },
                    { ex -> view.showEmpty(); view.showError(ex) })
        }
    }
}
