/*
 * Shows a cafe order receipt from the GoodReceipt passed in the fragment arguments, lets the user
 * pay a confirmed order, and exports a PNG snapshot of the receipt for sharing. The presenter is
 * built from that argument, and this view asks it to render, pay, load or register a receiver. The
 * presenter answers through showReceipt, showOrderStatus, showError2 and shareReceipt. The
 * receiver is registered in onStart and unregistered in onStop. shareReceipt writes the image into
 * the cache on a background coroutine, then returns to the main thread to run the success callback
 * and open the share chooser.
 */
package app.cafe.receipt

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.fragment.BaseMvpFragment
import app.base.fragment.formatBynOf
import app.base.fragment.formatDateOf
import app.base.fragment.formatReceiptNumber
import app.base.fragment.toBitmap
import app.goods.adapters.BarcodeViewPagerAdapter
import app.goods.adapters.CafeCalculationAdapter
import app.toolbar.item.ToolbarButton
import app.ui.dialog.TextDialogBuilder
import g.a.a.utils.decor.DividerItemDecoration
import by.st.dp.activities.home.HomeActivity
import by.st.dp.activities.payment.PaymentActivity
import by.st.dp.beans.enums.OrderStatus
import by.st.dp.beans.receipt.GoodReceipt
import by.st.dp.beans.receipt.Receipt
import by.st.drivepay.R
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import kotlinx.android.synthetic.main.fragment_cafe_receipt.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

/**
 * Acts as both the MVP host and the CafePaymentView that the presenter calls back into.
 */
class CafeReceiptFragment : BaseMvpFragment<CafePaymentContract, CafePaymentView>(), CafePaymentView {

    override fun getLayoutId(): Int = R.layout.fragment_cafe_receipt

    override fun onFragmentCreate(savedInstanceState: Bundle?) {
        // Requests the first render; the result arrives through showReceipt.
        presenter.showReceipt()
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        (baseMvpActivity as? HomeActivity)?.showToolbarWithActions(
                R.string.receipt_toolbar,
                ToolbarButton(R.drawable.ic_share) {
                    presenter.loadReceipt()
                }
        )
        (baseMvpActivity as? PaymentActivity)?.showToolbar(
                R.string.receipt_toolbar,
                ToolbarButton(R.drawable.ic_share) {
                    presenter.loadReceipt()
                }
        )

        btnPay.setOnClickListener {
            presenter.payOrder2()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * After the base error handling, the barcode pager and pay button are hidden so neither stays
     * visible on an errored order.
     */
    override fun showError2(ex: Throwable) {
        super.showError2(ex)
        vBarcodeContainer.visibility = View.GONE
        btnPay.visibility = View.GONE
    }

    /**
     * A null status shows the unknown text; the dialog cannot be cancelled and closes only through
     * its positive button.
     */
    override fun showOrderStatus(s: String?) {
        btnPay.visibility = View.GONE
        tvOrderDescription.text = s ?: getString(R.string.unknown)

        TextDialogBuilder(requireContext()).build {
            setTitle(getString(R.string.pay_status))
            setMessage(getString(R.string.success_pay))
            cancelable = false
            setPositiveText(getString(R.string.dialog_close))
            setPositiveCallback { dismiss() }
        }.show()
    }

    override fun showReceipt(receipt: GoodReceipt) {
        // Only items with a barcode reach the pager; the container is only ever made visible here,
        // so with no barcodes it keeps its layout visibility.
        val barcodeList = receipt.items.filter { it.barCode != null }
        if (barcodeList.isNotEmpty()) {
            vBarcodeContainer.visibility = View.VISIBLE
        }
        vBarcodeItem.adapter = BarcodeViewPagerAdapter(barcodeList, true, requireContext())
        vIndicator.setViewPager(vBarcodeItem)

        // Payment is offered only for a "started" payment whose barman state is CONFIRM or
        // AUTO_CONFIRM; "%.2f" of 4.5 gives "4.50", with the decimal separator taken from the
        // default locale.
        if (receipt.paymentStatus == "started"
            && receipt.barmanState in listOf(OrderStatus.CONFIRM, OrderStatus.AUTO_CONFIRM)) {
            btnPay.visibility = View.VISIBLE
            btnPay.text = getString(R.string.goods_coffee_calculation_btn_payment, "%.2f".format(receipt.totalAmount))
        }

        // Items carrying an error are left out of the goods list.
        goodsWarningRVAdapter = CafeCalculationAdapter(requireContext(), receipt.items.filter { it.error == null })
        rvGoods.apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = goodsWarningRVAdapter
            // The count check keeps repeated showReceipt calls from stacking extra dividers.
            if (itemDecorationCount == 0) addItemDecoration(DividerItemDecoration(requireContext(), RecyclerView.VERTICAL))
        }

        tvOrderDescription.text = receipt.orderStatusMessage ?: getString(R.string.unknown)
        queueNumberVal.text =
                receipt.numberQueue?.toInt()?.toString() ?: getString(R.string.unknown)
        vOperationNumber.text =
                receipt.operationId.toString()
        number.text =
                receipt.checkNo?.let { formatReceiptNumber(it) }
                        ?: getString(R.string.unknown)
        date.text =
                receipt.checkDateTime?.toLong()?.let { formatDateOf(it) }
                        ?: getString(R.string.unknown)
        order_time.text =
                receipt.toTime?.toLong()?.let { formatDateOf(it) }
                        ?: getString(R.string.unknown)
        unp.text =
                receipt.unp ?: getString(R.string.unknown)
        fuel_operator.text =
                receipt.fuelOperator ?: getString(R.string.unknown)
        stationName.text = receipt.gasStationName
        stationAddress.text = receipt.gasStationAddress
        meanOfPayment.text =
                receipt.paymentCardNumber ?: getString(R.string.unknown)
        loyaltyCard.text =
                if (receipt.loyalCardNumber.isNullOrEmpty()) getString(R.string.unknown)
                else receipt.loyalCardNumber
        authCode.text =
                if (receipt.authCode.isNullOrEmpty()) getString(R.string.unknown)
                else receipt.authCode
        rrn.text =
                receipt.rrn ?: getString(R.string.unknown)
        subtotal.text =
                formatBynOf(receipt.totalAmount + receipt.discount)
        vBonusPoints.text =
                receipt.bonusPoint?.toInt()?.toString() ?: getString(R.string.unknown)
        discount.text =
                formatBynOf(receipt.discount)
        total.text =
                formatBynOf(receipt.totalAmount)
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregisterReceiver in onStop, so the receiver is active only while the
        // fragment is started.
        presenter.registerReceiver(requireContext())
    }

    override fun onStop() {
        super.onStop()
        presenter.unregisterReceiver(requireContext())
    }

    override fun createPresenter(): CafePaymentContract {
        // The fragment must be created with a GoodReceipt under "CAFE_RECEIPT_EXTRA"; without it
        // the !! throws.
        return CafePaymentPresenter(arguments?.getParcelable<GoodReceipt>("CAFE_RECEIPT_EXTRA")!!)
    }

    override fun showLoading() {
        // The same tag is used by hideLoading to dismiss this message.
        showTaggedMessage("EXPORT_RECEIPT_PROGRESS", R.string.dialog_export_receipt_progress)
    }

    override fun hideLoading() {
        dismissByTag("EXPORT_RECEIPT_PROGRESS")
    }

    // Saves a snapshot of the receipt card to the cache and opens the share chooser
    override fun shareReceipt(
            receipt: Receipt,
            successCallback: () -> Unit,
            errorCallback: (Throwable) -> Unit
    ) {
        // Failures raised in the background coroutine are handed to errorCallback on the main
        // thread.
        val exceptionHandler = CoroutineExceptionHandler { _, ex ->
            GlobalScope.launch(Dispatchers.Main) { errorCallback(ex) }
        }

        val fileName = getString(R.string.format_receipt_file_name,
                receipt.operationId,
                formatDateOf(receipt.transactionDateMs))

        // With no dispatcher given, the work runs on Dispatchers.Default and is not bound to the
        // fragment's lifecycle.
        GlobalScope.launch(exceptionHandler) {
            val f = File(context?.cacheDir, "images").also {
                it.mkdirs()
            }
            val fileToCapture = File(f, fileName)
            FileOutputStream(fileToCapture).use {
                // The view is drawn to a bitmap on the main thread, then compressed on the
                // background thread; PNG is lossless, so the quality value of 80 has no effect.
                withContext(Dispatchers.Main) { vReceipt.toBitmap() }.compress(Bitmap.CompressFormat.PNG, 80, it)
            }

            // The authority must match a FileProvider declared in the manifest, or getUriForFile
            // throws.
            val uri: Uri = FileProvider.getUriForFile(
                    requireContext(),
                    "by.st.drivepay.provider",
                    fileToCapture)

            withContext(Dispatchers.Main) {
                // The success callback runs before the chooser is started.
                successCallback()

                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "image/png"
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra(Intent.EXTRA_STREAM, uri)
                }

                startActivity(Intent.createChooser(shareIntent, getString(R.string.dialog_share_receipt_title)))
            }
        }
    }

    /**
     * Replaced with a new adapter on every showReceipt call.
     */
    private lateinit var goodsWarningRVAdapter: CafeCalculationAdapter

    companion object{
        /**
         * The !! cannot fail here, because a named top-level class always has a canonical name.
         */
        val className = CafeReceiptFragment::class.java.canonicalName!!
    }

}
