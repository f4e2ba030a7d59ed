/*
 * Shows the result of a successful coffee purchase. It offers a paged barcode view of the
 * receipt's items, the formatted total, a button that opens the cheque screen and a close button
 * that returns to the root. The receipt is read lazily from the GOOD_RECEIPT argument when the
 * view first needs it.
 */
package app.receipt.coffee

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import app.base.fragment.BaseMvpFragment
import app.base.fragment.formatByn
import app.cheque.coffee.CoffeeChequeFragment
import app.goods.adapters.BarcodeViewPagerAdapter
import by.st.dp.beans.receipt.GoodReceipt
import by.st.drivepay.R
import com.rd.PageIndicatorView
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.hannesdorfmann.mosby3.mvp.delegate.MvpDelegateCallback

class CoffeeReceiptFragment : BaseMvpFragment<MvpPresenter<MvpView>, MvpView>(), MvpDelegateCallback<MvpView, MvpPresenter<MvpView>> {

    companion object {
        val TAG = CoffeeReceiptFragment::class.java.simpleName
    }

    private val receipt: GoodReceipt by lazy {
        // Throws if the arguments or the GOOD_RECEIPT parcelable are missing.
        arguments!!.getParcelable<GoodReceipt>("GOOD_RECEIPT")!!
    }

    override fun getLayoutId() = R.layout.fragment_coffee_payment_result

    override fun onFragmentCreate(savedInstanceState: Bundle?) {  }

    /**
     * Reading isReady navigates back to the root screen and always reports false.
     */
    override val isReady: Boolean get() {
        activityHelper.backToRoot()
        return false
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        // Hides the activity's shared toolbar for this screen.
        baseMvpActivity.findViewById<Toolbar>(R.id.toolbar)!!.visibility = View.GONE

        view!!.findViewById<ViewPager>(R.id.vpBarcode)!!.adapter =
            BarcodeViewPagerAdapter(
                receipt.items,
                true,
                context!!
            )
        // Ties the indicator to the same pager, so its dots follow the barcode pages.
        view!!.findViewById<PageIndicatorView>(R.id.barcodeIndicator)!!
            .setViewPager(view!!.findViewById(R.id.vpBarcode))

        view!!.findViewById<Button>(R.id.btnShowCheque)!!.setOnClickListener {
            activityHelper.addScreen(
                CoffeeChequeFragment().apply {
                    arguments = Bundle().apply {
                        // Passes the same receipt on to the cheque screen under the
                        // COFFEE_CHEQUE_EXTRA key.
                        putParcelable("COFFEE_CHEQUE_EXTRA", receipt)
                    }
                }, CoffeeChequeFragment.CANONICAL_NAME
            )
        }

        view!!.findViewById<Button>(R.id.btnClose)!!.setOnClickListener {
            activityHelper.backToRoot()
        }

        // The total is formatted with formatByn and placed into the success message.
        view!!.findViewById<TextView>(R.id.tvStatus)!!.text =
            getString(R.string.payment_result_success_with_value, formatByn(receipt.totalAmount))
    }

    override fun createPresenter(): MvpPresenter<MvpView> = CoffeeResultPresenter()
}
