/*
 * Shows the user's receipts as a month-grouped list and opens a detail screen for the tapped
 * receipt, while all loading is left to the presenter. onFragmentCreate builds the adapter once,
 * attaches it to the RecyclerView, wires pull-to-refresh, asks the presenter for receipts and then
 * sets the loaded flag. The presenter reads that flag through isLoaded to choose between a first
 * load and a quiet update, and both results come back through displayReceipts, which rebuilds the
 * adapter's items. onStart and onStop register and unregister the presenter's listeners, so
 * outside reloads only arrive while the screen is started.
 */
package app.receipts.list

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.base.fragment.BaseMvpFragment
import app.base.fragment.formatAsByn
import app.base.fragment.formatTimestamp
import app.cafe.receipt.CafeReceiptFragment
import app.cheque.coffee.CoffeeChequeFragment
import app.home.menu.item.DrawerItemType
import fragment.receipt.FineReceiptFragment
import app.receipts.list2.ReceiptAdapter
import app.receipts.list2.ReceiptItem
import app.receipts.list2.ReceiptLabelItem
import app.receipts.refuel.RefuelReceiptFragment
import app.util.ErrorHandler
import g.a.a.utils.decor.DividerItemDecoration

import by.st.dp.activities.home.HomeActivity
import by.st.dp.beans.receipt.FineReceipt
import by.st.dp.beans.receipt.GoodReceipt
import by.st.dp.beans.receipt.Receipt
import by.st.dp.beans.receipt.RefuelReceipt

import by.st.drivepay.R

import com.jay.widget.StickyHeadersLinearLayoutManager

import kotlinx.android.synthetic.main.fragment_receipts.*

class ReceiptsFragment : BaseMvpFragment<ReceiptsPresenter, ReceiptsView>(), ReceiptsView {

    // Becomes true at the end of the first onFragmentCreate and stays with the fragment instance,
    // so later calls skip adapter creation and make the presenter take its quiet-update path.
    private var loaded = false

    // Created only on the first onFragmentCreate; later calls reuse it together with the items it
    // already holds.
    private lateinit var receiptAdapter: ReceiptAdapter

    override fun createPresenter(): ReceiptsPresenter {
        return ReceiptsPresenterImpl()
    }

    override val isReady: Boolean get() {
        activityHelper.popScreen()
        return false
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        (baseMvpActivity as? HomeActivity)?.showTitleWithActions(
            textId = R.string.receipts_toolbar,
            drawerItem = DrawerItemType.RECEIPTS
        )
    }

    override fun getLayoutId() = R.layout.fragment_receipts

    override fun onFragmentCreate(savedInstanceState: Bundle?) {
        // A new layout manager is made on every call, unlike the adapter, which is reused.
        val lm = StickyHeadersLinearLayoutManager<ReceiptAdapter>(requireContext())
        // The click listener picks the detail screen by the receipt's runtime type; a Receipt of
        // any other subtype matches no branch and the tap does nothing.
        if (!loaded) {
            receiptAdapter = ReceiptAdapter(
                context = requireContext(),
                clickListener = {
                    when (it) {
                        is RefuelReceipt -> {
                            val fragment = RefuelReceiptFragment()
                            fragment.arguments = Bundle().apply {
                                // The receipt travels as a Parcelable argument, so the opened
                                // screen can read it only under this same key string.
                                putParcelable("REFUEL_RECEIPT_EXTRA", it)
                            }
                            activityHelper.addScreen(
                                fragment,
                                RefuelReceiptFragment.TAG
                            )
                        }

                        is FineReceipt -> {
                            val fragment = FineReceiptFragment()
                            fragment.arguments = Bundle().apply {
                                putParcelable("FINE_RECEIPT_EXTRA", it)
                            }
                            activityHelper.addScreen(
                                fragment,
                                FineReceiptFragment.TAG
                            )
                        }

                        is GoodReceipt -> {
                            // GoodReceipt is split by orderToTime: true opens the cafe receipt
                            // screen, false opens the coffee cheque screen, each with its own
                            // argument key.
                            if (it.orderToTime) {
                                val fragment = CafeReceiptFragment()
                                fragment.arguments = Bundle().apply {
                                    putParcelable("CAFE_RECEIPT_EXTRA", it)
                                }
                                activityHelper.addScreen(
                                    fragment,
                                    CafeReceiptFragment.className
                                )
                            } else {
                                val fragment = CoffeeChequeFragment()
                                fragment.arguments = Bundle().apply {
                                    putParcelable("COFFEE_CHEQUE_EXTRA", it)
                                }
                                activityHelper.addScreen(
                                    fragment,
                                    CoffeeChequeFragment.CANONICAL_NAME
                                )
                            }
                        }
                    }
                },
                onHeaderClick = {
                    vReceipts.scrollToPosition(it)
                }
            )
        }
        vReceipts.addItemDecoration(
          DividerItemDecoration(
            context = requireContext(), orientation = 1
          )
        )

        vReceipts.layoutManager = lm
        // A reused adapter still holds the previous items, so those rows are shown again until a
        // new result replaces them.
        vReceipts.adapter = receiptAdapter

        vReceiptsRefresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A swipe always reloads with the spinner, and a failure then goes only to
                // showError2, leaving the current list in place.
                presenter.refreshReceipts()
            }
        })
        vReceiptsRefresh.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.colorAccent))
        // The order matters: loaded is still false when the presenter reads isLoaded during the
        // first getReceipts, and it is set only afterwards.
        presenter.getReceipts()
        loaded = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister call in onStop, so each start registers once and each stop
        // removes it.
        presenter.registerReceiver(requireContext())
    }

    override fun onStop() {
        super.onStop()
        presenter.unregisterReceiver(requireContext())
    }

    // Replaces the list with the user-facing error text and also hands the error to showError2.
    override fun showError(ex: Throwable) {
        vReceipts.visibility = View.GONE
        vInfoMessage.text = ErrorHandler.toUserMessage(ex, requireContext())
        vInfoMessage.visibility = View.VISIBLE
        showError2(ex)
    }

    // Decides from the items already in the adapter, not from new data, so on a return visit the
    // old rows stay visible while a reload runs.
    override fun showEmptyState() {
        if (receiptAdapter.items.isEmpty()) {
            vReceipts.visibility = View.GONE
            vInfoMessage.text = getString(R.string.receipts_is_empty)
            vInfoMessage.visibility = View.VISIBLE
        } else {
            vInfoMessage.visibility = View.INVISIBLE
            vReceipts.visibility = View.VISIBLE
        }
    }

    // Read by the presenter's getReceipts to pick its branch.
    override fun isLoaded() = loaded

    // Same handling as showReceipts; the two differ only in which presenter path calls them.
    override fun updateReceipts(receipts: List<Receipt>) {
        displayReceipts(receipts)
    }

    override fun hideRefreshing() {
        vReceiptsRefresh.isRefreshing = false
    }

    override fun showRefreshing() {
        vReceiptsRefresh.isRefreshing = true
    }

    // Clears the adapter and rebuilds it from scratch for each non-empty result; an empty result
    // shows the empty message and leaves the items as they were.
    fun displayReceipts(receipts: List<Receipt>) {
        if (receipts.isNotEmpty()) {
            vInfoMessage.visibility = View.INVISIBLE
            vReceipts.visibility = View.VISIBLE
            receiptAdapter.items.clear()
            // Receipts are grouped by month, each group starts with a label showing the month's total
            receipts.groupBy {
                    // groupBy keeps the order in which each month first appears and merges months
                    // that are not adjacent, so March, April, March gives a March label with two
                    // rows, then an April label. The label total adds up every receipt in the
                    // group, including types that the filter below leaves out, so a month holding
                    // only other types still gets a label with no rows under it.
                    it.transactionDateMs
                        .formatTimestamp(receiptAdapter.context.getString(R.string.format_month_date))
                        .capitalize()
                }
                .forEach { (stringMonth, receipt) ->
                    receiptAdapter.items.add(
                        ReceiptLabelItem(
                            stringMonth,
                            receiptAdapter.context.getString(
                                R.string.receipt_label_start_text_format,
                                receiptAdapter.context.formatAsByn(receipt.sumByDouble { it.totalAmount })
                            )
                        )
                    )
                    receiptAdapter.items.addAll(
                        receipt
                            .filter { it is RefuelReceipt || it is FineReceipt || it is GoodReceipt }
                            .map { ReceiptItem(it) }
                    )
                }
            // A full rebind, since the item list was replaced wholesale.
            receiptAdapter.notifyDataSetChanged()
        } else {
            vReceipts.visibility = View.GONE
            vInfoMessage.text = getString(R.string.receipts_is_empty)
            vInfoMessage.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * canonicalName is non-null for a named top-level class, so the !! holds here.
         */
        val TAG = ReceiptsFragment::class.java.canonicalName!!
    }

    override fun showReceipts(receipts: List<Receipt>) {
        displayReceipts(receipts)
    }
}
