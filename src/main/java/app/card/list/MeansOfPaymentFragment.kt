/*
 * Shows the user's payment cards and fuel cards in one refreshable list, and opens add, edit or
 * detail screens for them. The presenter drives it. It turns the spinner on through showLoading or
 * showRetry, fills the list through showMeansList or showSelectedMeans, and stops the spinner
 * through showEmpty. The adapter and the loaded flag outlive view rebuilds, so a rebuilt view
 * reattaches the same items before the reload finishes. Taps in the list go to the presenter,
 * which calls back into showMeanOfPayment or showCard to push the next screen.
 */
package app.card.list

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.fragment.BaseMvpFragment
import app.card.payment.edit.EditPaymentCardFragment
import app.payment.card.add.AddPaymentMethodFragment
import app.ui.editfuelcard.EditZentaDorFragment
import app.util.ErrorHandler
import app.util.FabScrollListener
import g.a.a.utils.decor.DividerItemDecoration
import by.st.dp.activities.home.HomeActivity
import by.st.dp.beans.Event
import by.st.dp.beans.card.ZentaDor
import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.card.PaymentCard
import by.st.drivepay.R
import kotlinx.android.synthetic.main.fragment_means_of_payment.*
import webview.bindcard.PaymentCardDetailFragment

class MeansOfPaymentFragment : BaseMvpFragment<MeansOfPaymentPresenterImpl, MeansOfPaymentView>(), MeansOfPaymentView {

    /**
     * Created once, on the first onFragmentCreate; later view rebuilds reattach this same instance
     * and its items.
     */
    private lateinit var meansOfPaymentAdapter: CardListAdapter
    private lateinit var addMeanOfPaymentBSDFragment: AddPaymentMethodFragment
    /**
     * Becomes true after the first onFragmentCreate and is never reset; it guards adapter creation
     * and is what isLoading reports.
     */
    private var isDataLoaded = false

    override fun createPresenter(): MeansOfPaymentPresenterImpl = MeansOfPaymentPresenterImpl()

    override fun getLayoutId(): Int = R.layout.fragment_means_of_payment

    override fun onFragmentCreate(savedInstanceState: Bundle?) {

        vAddCard.setOnClickListener {
            baseMvpActivity.trackEvent(Event.ADD_CART_START)
            presenter.onAddClick() }

        // The first lambda handles taps that open a card for editing, and the second opens card
        // details and drops the main flag.
        if (!isDataLoaded) {
            meansOfPaymentAdapter = CardListAdapter(requireContext(),
                    { card, isMain -> presenter.onMeanOfPaymentChecked(card, isMain) },
                    { paymentCard, _ -> presenter.onCardSelected(paymentCard) })
        }
        vCards.addItemDecoration(DividerItemDecoration(requireContext(), 1))
        vCards.addOnScrollListener(FabScrollListener(vAddCard))
        vCards.layoutManager = LinearLayoutManager(context)
        vCards.adapter = meansOfPaymentAdapter
        vCardsRefresh.setOnRefreshListener {  presenter.onRefresh() }
        vCardsRefresh.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.colorAccent))

        // Runs before the flag is set, so on the first creation isLoading is false and hideLoading
        // is skipped while the list is still empty.
        presenter.getMeansOfPayment()

        isDataLoaded = true
    }

    override fun onViewReady(savedInstanceState: Bundle?) {

        val mainActivity: HomeActivity? = baseMvpActivity as? HomeActivity

        mainActivity?.showToolbarWithActions(R.string.means_of_payment)

    }

    override fun showLoading() {
        vCardsRefresh.isRefreshing = true
    }

    override fun showRetry() {
        vCardsRefresh.isRefreshing = true
    }

    override fun showEmpty() {
        vCardsRefresh.isRefreshing = false
    }

    /**
     * The list is hidden even when it already holds items, and the message text comes from
     * ErrorHandler.
     */
    override fun showError(ex: Throwable) {
        vCards.visibility = View.GONE
        vInfoMessage.text = ErrorHandler.toUserMessage(ex, requireContext())
        vInfoMessage.visibility = View.VISIBLE
        showError2(ex)

    }

    override fun showMeansList(meansOfPayment: MeansOfPayment) {
        showMeansOfPayment(meansOfPayment)
    }

    override fun hideLoading() {


        // When called from getMeansOfPayment on a rebuilt view, the retained adapter items decide
        // between showing the list and showing the empty message.
        if (meansOfPaymentAdapter.items.isNotEmpty()) {
            vInfoMessage.visibility = View.INVISIBLE
            vCards.visibility = View.VISIBLE
        } else {
            vCards.visibility = View.GONE
            vInfoMessage.text = getString(R.string.means_of_payment_is_empty)
            vInfoMessage.visibility = View.VISIBLE
        }
    }

    override fun showMeanOfPayment(meanOfPayment: MeanOfPayment, isMain: Boolean) {
        // Both screens read the card and the main flag from the same argument keys; a mean of
        // payment of any other type opens nothing.
        if (meanOfPayment is PaymentCard) {
            val fragment = EditPaymentCardFragment()
            val bundle = Bundle()
            bundle.putParcelable("CARD_EXTRA", meanOfPayment)
            bundle.putBoolean("IS_MAIN_EXTRA", isMain)
            fragment.arguments = bundle
            activityHelper.addScreen(fragment, EditPaymentCardFragment.TAG)
        } else if (meanOfPayment is ZentaDor) {
            val fragment = EditZentaDorFragment()
            val bundle = Bundle()
            bundle.putParcelable("CARD_EXTRA", meanOfPayment)
            bundle.putBoolean("IS_MAIN_EXTRA", isMain)
            fragment.arguments = bundle
            activityHelper.addScreen(fragment, EditZentaDorFragment.TAG)
        }
    }

    override fun showAddCard() {
        // The bottom sheet is built once and reused on later taps.
        if (!::addMeanOfPaymentBSDFragment.isInitialized) {
            addMeanOfPaymentBSDFragment = AddPaymentMethodFragment()
        }
        addMeanOfPaymentBSDFragment.show(getActivityFragmentManager(), AddPaymentMethodFragment.TAG)
    }

    override fun showCard(paymentCard: PaymentCard) {
        val fragment = PaymentCardDetailFragment()
        val bundle = Bundle()
        bundle.putParcelable("PAYMENT_CARD_DATA_EXTRA", paymentCard)
        fragment.arguments = bundle
        activityHelper.addScreen(fragment, PaymentCardDetailFragment.TAG)
    }

    override fun showSelectedMeans(meansOfPayment: MeansOfPayment) {
        showMeansOfPayment(meansOfPayment)
    }

    private fun showMeansOfPayment(meansOfPayment: MeansOfPayment) {
        // Rebuilds the list in place: a label and the payment cards, then a label and the fuel
        // cards, each marked main when its aliasToken equals mainAliasToken. For example, two
        // payment cards and one fuel card give five items.
        if (meansOfPayment.isNotEmpty) {
            vInfoMessage.visibility = View.INVISIBLE
            vCards.visibility = View.VISIBLE
            with(meansOfPaymentAdapter) {
                items.clear()
                if (meansOfPayment.paymentCards.isNotEmpty()) {
                    items.add(LabelItem(context!!.getString(R.string.payment_cards)))
                    items.addAll(meansOfPayment.paymentCards.map { PaymentCardItem(it, it.aliasToken == meansOfPayment.mainAliasToken) })
                }
                if (meansOfPayment.fuelCards.isNotEmpty()) {
                    items.add(LabelItem(context!!.getString(R.string.fuel_cards)))
                    items.addAll(meansOfPayment.fuelCards.map { ZentaDorItem(it, it.aliasToken == meansOfPayment.mainAliasToken) })
                }
                notifyDataSetChanged()
            }
        } else {
            vCards.visibility = View.GONE
            vInfoMessage.text = getString(R.string.means_of_payment_is_empty)
            vInfoMessage.visibility = View.VISIBLE
        }
    }

    /**
     * Every read pops back to the entry before this screen and reports false.
     */
    override val isReady: Boolean get() {
        activityHelper.backBefore(TAG)
        return false
    }

    override fun isLoading(): Boolean {
        return isDataLoaded
    }

    companion object {
        val TAG: String = MeansOfPaymentFragment::class.java.canonicalName
    }
}
