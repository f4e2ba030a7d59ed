/*
 * Shows a goods receipt passed in the fragment arguments and exports its on-screen rendering as a
 * shareable PNG. The share button calls startExport on an ExportReceiptPresenter built for the
 * same receipt. The presenter calls back into exportReceipt, which writes the image to the cache,
 * then reports success and opens a share chooser; any failure reaches the error callback through
 * ErrorHandler.
 */
package app.cheque.coffee

import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.core.view.NestedScrollingChild
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.base.fragment.BaseMvpFragment
import app.base.fragment.formatBynOf
import app.base.fragment.formatDateOf
import app.base.fragment.formatReceiptNumber
import app.base.fragment.toBitmap
import app.goods.adapters.BarcodeViewPagerAdapter
import app.goods.adapters.GoodListAdapter
import app.toolbar.item.ToolbarButton
import by.st.dp.activities.home.HomeActivity
import by.st.dp.beans.receipt.GoodReceipt
import by.st.dp.beans.receipt.Receipt
import by.st.drivepay.R
import com.rd.PageIndicatorView
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CoffeeChequeFragment : BaseMvpFragment<CoffeeChequePresenter, CoffeeChequeView>(), CoffeeChequeView {

    override fun getLayoutId(): Int = R.layout.fragment_coffee_cheque
    /**
     * Read lazily from the COFFEE_CHEQUE_EXTRA argument and throws if the arguments or the parcel
     * are missing; createPresenter also reads it, so the arguments must be set before the
     * presenter is made.
     */
    private val receipt by lazy { arguments!!.getParcelable<GoodReceipt>("COFFEE_CHEQUE_EXTRA")!! }
    private lateinit var goodsAdapter: GoodListAdapter


    override fun onFragmentCreate(savedInstanceState: Bundle?) {
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        (baseMvpActivity as? HomeActivity)?.showToolbarWithActions(
                R.string.receipt_toolbar,
                ToolbarButton(R.drawable.ic_share) { (presenter as CoffeeChequePresenter).startExport() }
        )

        val rvGoods = requireView().findViewById<RecyclerView>(R.id.rvGoods)!!
        // Every View has isNestedScrollingEnabled from API 21; below that only
        // NestedScrollingChild implementations expose it, hence the type check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rvGoods.isNestedScrollingEnabled = false
        } else if (rvGoods is NestedScrollingChild) {
            rvGoods.isNestedScrollingEnabled = false
        }

        requireView().findViewById<ViewPager>(R.id.vpBarcode)!!.adapter = BarcodeViewPagerAdapter(receipt.items, true, requireContext())

        goodsAdapter = GoodListAdapter(requireContext(), receipt.items)

        requireView().findViewById<PageIndicatorView>(R.id.barcodeIndicator)!!.setViewPager(requireView().findViewById(R.id.vpBarcode))

        rvGoods.layoutManager = LinearLayoutManager(context)
        rvGoods.adapter = goodsAdapter

        // A missing number or date shows the unknown string; formatting is applied only to values
        // that are present.
        requireView().findViewById<TextView>(R.id.tvChequeNumber)!!.text = receipt.checkNo?.let { formatReceiptNumber(it) } ?: getString(R.string.unknown)
        requireView().findViewById<TextView>(R.id.tvChequeDate)!!.text = receipt.checkDateTime?.let { formatDateOf(it) } ?: getString(R.string.unknown)

        requireView().findViewById<TextView>(R.id.tv_unp_val)!!.text = receipt.unp ?: getString(R.string.unknown)

        requireView().findViewById<TextView>(R.id.tvStationNumber)!!.text = receipt.gasStationName ?: ""
        requireView().findViewById<TextView>(R.id.tvStationAddress)!!.text = receipt.gasStationAddress ?: ""

        requireView().findViewById<TextView>(R.id.tv_fuel_operator_value)!!.text = receipt.fuelOperator ?: getString(R.string.unknown)

        // The loyal card text is set only when the number is non-empty; otherwise the layout's own
        // text stays.
        receipt.loyalCardNumber?.let {
            if (it.isNotEmpty()) {
                requireView().findViewById<TextView>(R.id.tvLoyalCard)!!.text = receipt.loyalCardNumber
            }
        }

        requireView().findViewById<TextView>(R.id.authCode)!!.text = receipt.authCode

        requireView().findViewById<TextView>(R.id.rrn)!!.apply {
            text = if (receipt.rrn.isNullOrEmpty()) {
                getString(R.string.unknown)
            } else {
                receipt.rrn
            }
        }

        // The subtotal is the amount before discount: a total of 9.00 with a discount of 1.00
        // shows 10.00.
        requireView().findViewById<TextView>(R.id.tvSubTotal)!!.text = formatBynOf(receipt.totalAmount + receipt.discount)
        requireView().findViewById<TextView>(R.id.tvDiscount)!!.text = formatBynOf(receipt.discount)
        requireView().findViewById<TextView>(R.id.tvTotal)!!.text = formatBynOf(receipt.totalAmount)

        receipt.paymentCardNumber?.let {
            requireView().findViewById<TextView>(R.id.tvPaymentCard)!!.text = it
        }
    }

    override fun createPresenter(): CoffeeChequePresenter {
        return ExportReceiptPresenter(receipt)
    }

    /**
     * The coroutine has no dispatcher of its own, so writing the file runs off the main thread.
     * Rendering the view and the share step switch to Main.
     */
    override fun exportReceipt(receipt: Receipt, successCallback: () -> Unit, errorCallback: (Throwable) -> Unit) {
        // The file name combines the operation id and the formatted transaction date through a
        // string resource, so exporting the same receipt again overwrites the earlier file.
        val date = formatDateOf(receipt.transactionDateMs)
        val fileName = getString(R.string.format_receipt_file_name, receipt.operationId, date)
        // ErrorHandler receives any exception thrown in this coroutine, including file, render and
        // share failures, and passes it to errorCallback on Main.
        GlobalScope.launch(ErrorHandler(errorCallback)) {
            val file = File(context?.cacheDir, "images")
            file.mkdirs()
            val outFile = File(file, fileName)
            FileOutputStream(outFile).use { fos ->
                val bitmap = withContext(Dispatchers.Main) {
                    requireView().findViewById<ConstraintLayout>(R.id.clContainer)!!.toBitmap()
                }
                // PNG is lossless, so compress ignores the quality value 80.
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos)
            }

            // The authority must match a FileProvider declared for the app, or getUriForFile
            // throws and the error callback runs.
            val photoURI = FileProvider.getUriForFile(requireContext(), "by.st.drivepay.provider", outFile)
            withContext(Dispatchers.Main) {
                // successCallback runs before the chooser starts, so the presenter hides the
                // progress dialog first.
                successCallback()
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "image/png"
                shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI)
                startActivity(Intent.createChooser(shareIntent, getString(R.string.dialog_share_receipt_title)))
            }
        }
    }

    override fun showProgress() {
        // The tag ties this message to hideProgress, which dismisses it by the same tag.
        showTaggedMessage("EXPORT_RECEIPT_PROGRESS", R.string.dialog_export_receipt_progress)
    }

    override fun hideProgress() {
        dismissByTag("EXPORT_RECEIPT_PROGRESS")
    }


    companion object {
        val CANONICAL_NAME = CoffeeChequeFragment::class.java.canonicalName!!
    }

    /**
     * Routes uncaught coroutine exceptions to the callback on the main thread, since
     * handleException may run on the failing background thread.
     */
    private class ErrorHandler(private val onError: (Throwable) -> Unit) :
            AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            GlobalScope.launch(Dispatchers.Main) { onError(exception) }
        }
    }
}
