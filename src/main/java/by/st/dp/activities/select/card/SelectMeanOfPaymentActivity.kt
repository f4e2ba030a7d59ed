/*
 * Lets the user pick one card from a payment-card and fuel-card set passed in through the
 * launching Intent, and hands the pick back to the caller as an activity result. createIntent
 * packs the current choice and the full set into extras, and createPresenter reads them back for
 * the presenter. onCreate sets up the toolbar and list, then asks the presenter for data.
 * showMeanOfPayment is the view callback that fills the list or shows an empty-state message.
 */
package by.st.dp.activities.select.card

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.fragment.getDrawableCompat
import app.payment.select.MeanOfPaymentContract
import app.payment.select.SelectMeanOfPaymentBackListener
import app.payment.select.SelectMeanOfPaymentPresenter
import app.payment.select.SelectMeanOfPaymentView
import app.payment.select.items.ZentaDorItem
import app.payment.select.items.LabelItem
import app.payment.select.items.MeanOfPaymentAdapter
import app.payment.select.items.PaymentCardItem
import app.ui.activity.BaseActivity
import g.a.a.utils.decor.DividerItemDecoration
import by.st.drivepay.R
import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.card.MeansOfPayment
import kotlinx.android.synthetic.main.activity_select_mean_of_payment.*

private const val SELECTED_MEAN_OF_PAYMENT_EXTRA = "CURRENT_MEAN_OF_PAYMENT_EXTRA"
private const val MEANS_OF_PAYMENT_EXTRA = "MEANS_OF_PAYMENT_EXTRA"
/**
 * Key under which the tapped item is returned in the result Intent built by the adapter's click
 * callback.
 */
private const val CURRENT_MEAN_OF_PAYMENT_RESULT_EXTRA = "CURRENT_MEAN_OF_PAYMENT_RESULT_EXTRA"

class SelectMeanOfPaymentActivity : BaseActivity<MeanOfPaymentContract, SelectMeanOfPaymentView>(), SelectMeanOfPaymentView {

    /**
     * Assigned in onCreate. showMeanOfPayment reads it, so that method must not run before
     * onCreate assigns it, or the lateinit access throws UninitializedPropertyAccessException.
     */
    private lateinit var meanOfPaymentAdapter: MeanOfPaymentAdapter

    override fun createPresenter(): MeanOfPaymentContract {
        // This value may be null when the caller had no prior choice, since createIntent accepts a
        // null selection.
        val selected = intent.getParcelableExtra<MeanOfPayment>(SELECTED_MEAN_OF_PAYMENT_EXTRA)
        // The full set is required. A launch without this extra fails here with a
        // NullPointerException from the !! operator.
        val meansOfPayment = intent.getParcelableExtra<MeansOfPayment>(MEANS_OF_PAYMENT_EXTRA)!!
        return SelectMeanOfPaymentPresenter(selected, meansOfPayment)
    }

    override fun showMeanOfPayment(selected: MeanOfPayment?, meansOfPayment: MeansOfPayment) {
        // Either the list or the message is shown, never both. A hidden message stays INVISIBLE,
        // so it keeps its layout space.
        if (meansOfPayment.isNotEmpty) {
            vInfoMessage.visibility = View.INVISIBLE
            vMeansOfPayment.visibility = View.VISIBLE
            // Clearing first makes repeated calls rebuild the list instead of appending
            // duplicates.
            meanOfPaymentAdapter.items.clear()

            // Each non-empty group gets a header label followed by its cards, with payment cards
            // first. For example, two payment cards and no fuel cards give three rows: one label
            // and two PaymentCardItem.
            if (meansOfPayment.paymentCards.isNotEmpty()) {
                meanOfPaymentAdapter.items.add(LabelItem(getString(R.string.payment_cards)))
                meanOfPaymentAdapter.items.addAll(meansOfPayment.paymentCards.map { PaymentCardItem(it) })
            }
            if (meansOfPayment.fuelCards.isNotEmpty()) {
                meanOfPaymentAdapter.items.add(LabelItem(getString(R.string.fuel_cards)))
                meanOfPaymentAdapter.items.addAll(meansOfPayment.fuelCards.map { ZentaDorItem(it) })
            }
            // The selection is set before the redraw below so that the redraw can reflect it.
            meanOfPaymentAdapter.selected = selected
            meanOfPaymentAdapter.notifyDataSetChanged()
        } else {
            vMeansOfPayment.visibility = View.GONE
            vInfoMessage.text = getString(R.string.means_of_payment_is_empty)
            vInfoMessage.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_mean_of_payment)
        toolbar.navigationIcon = getDrawableCompat(R.drawable.ic_back)
        toolbar.setNavigationOnClickListener(SelectMeanOfPaymentBackListener(this))
        toolbar.visibility = View.VISIBLE
        toolbarTabs.visibility = View.GONE
        toolbarTitle.setText(R.string.select_mean_of_payment_toolbar)
        toolbarTitle.visibility = View.VISIBLE
        // Tapping an item returns it under CURRENT_MEAN_OF_PAYMENT_RESULT_EXTRA with RESULT_OK and
        // closes the screen.
        meanOfPaymentAdapter = MeanOfPaymentAdapter(this) {
            val resultIntent = Intent()
            resultIntent.putExtra(CURRENT_MEAN_OF_PAYMENT_RESULT_EXTRA, it)
            setResult(RESULT_OK, resultIntent)
            finish()
        }
        vMeansOfPayment.addItemDecoration(DividerItemDecoration(this, 1))
        vMeansOfPayment.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The adapter is attached before the presenter is asked for data, so a callback into
        // showMeanOfPayment finds the list already set up.
        vMeansOfPayment.adapter = meanOfPaymentAdapter
        (presenter as MeanOfPaymentContract).getMeansOfPayment()
    }

    companion object {

        /**
         * Both values go into extras that createPresenter reads back, and the set is the one that
         * must be present.
         */
        @JvmStatic
        fun createIntent(context: Context, selected: MeanOfPayment?, meansOfPayment: MeansOfPayment): Intent {
            return Intent(context, SelectMeanOfPaymentActivity::class.java).apply {
                putExtra(SELECTED_MEAN_OF_PAYMENT_EXTRA, selected)
                putExtra(MEANS_OF_PAYMENT_EXTRA, meansOfPayment)
            }
        }
    }
}
