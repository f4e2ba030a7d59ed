/*
 * Shows a refuel receipt taken from the fragment arguments and lets the user share it as a PNG
 * image. The presenter is built around that receipt and asked to load it when the fragment is
 * created, and it fills the screen through showRefuelReceipt. The toolbar's share button forwards
 * to the presenter's onShareClicked, and the view interface lets the presenter drive export
 * through showExportProgress, shareReceipt and hideExportProgress. shareReceipt draws the receipt
 * card into a cached PNG, exposes it through a FileProvider and opens a send chooser, reporting
 * the outcome through the two callbacks it is given.
 */
package app.receipts.refuel

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import by.st.dp.activities.home.HomeActivity
import by.st.dp.activities.payment.PaymentActivity
import by.st.dp.beans.receipt.Receipt
import by.st.dp.beans.receipt.RefuelReceipt
import app.base.fragment.BaseMvpFragment
import app.base.fragment.formatBynOf
import app.base.fragment.formatDateOf
import app.base.fragment.formatLitersOf
import app.base.fragment.formatReceiptNumber
import app.base.fragment.toBitmap
import app.toolbar.item.ToolbarButton
import by.st.drivepay.R
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class RefuelReceiptFragment :
        BaseMvpFragment<RefuelReceiptPresenter, RefuelReceiptView>(), RefuelReceiptView {

    companion object {
        val TAG: String = RefuelReceiptFragment::class.java.canonicalName!!
    }

    override fun getLayoutId(): Int = R.layout.fragment_refuel_receipt

    override fun createPresenter(): RefuelReceiptPresenter {
        // The fragment must be created with a RefuelReceipt stored under this key; if it is
        // missing, the non-null assertion throws while the presenter is being created.
        val receipt = arguments?.getParcelable<RefuelReceipt>("REFUEL_RECEIPT_EXTRA")!!

        return RefuelReceiptPresenterImpl(receipt)
    }

    /**
     * Loading goes through the presenter, which holds the receipt passed in createPresenter.
     */
    override fun onFragmentCreate(savedViewState: Bundle?) {
        (presenter as RefuelReceiptPresenter).loadReceipt()
    }

    /**
     * The toolbar depends on the host: a HomeActivity uses showToolbarWithActions and a
     * PaymentActivity uses showToolbar. Any other host gets no toolbar from here, because both
     * casts are safe casts. Either toolbar's share button calls the presenter's onShareClicked.
     */
    override fun onViewReady(savedViewState: Bundle?) {
        (baseMvpActivity as? HomeActivity)?.showToolbarWithActions(R.string.receipt_toolbar,
                                                                       ToolbarButton(iconRes = R.drawable.ic_share,
                                                                                     callback = { (presenter as RefuelReceiptPresenter).onShareClicked() }))

        (baseMvpActivity as? PaymentActivity)?.showToolbar(R.string.receipt_toolbar,
                                                           ToolbarButton(iconRes = R.drawable.ic_share,
                                                                         callback = { (presenter as RefuelReceiptPresenter).onShareClicked() }))
    }

    /**
     * Writes the receipt card as a PNG file and hands it to a share chooser. successCallback runs
     * just before the chooser opens, and any exception inside the coroutine reaches errorCallback
     * through the handler.
     */
    override fun shareReceipt(receipt: Receipt,
                              successCallback: () -> Unit,
                              errorCallback: (Throwable) -> Unit) {
        val operationId = receipt.operationId
        // The formatted transaction date becomes part of the image file name.
        val date = formatDateOf(receipt.transactionDateMs)

        // The file name depends only on the operation id and the date. Sharing the same receipt
        // again therefore rewrites the same file, because outputStream truncates it.
        val imageFileName = getString(R.string.format_receipt_file_name, operationId, date)
        val exceptionHandler = CallbackExceptionHandler(errorCallback)

        // Any exception thrown in this coroutine goes to errorCallback through the handler instead
        // of being left uncaught.
        // On the main thread: the receipt's views are drawn there, and both callbacks touch the screen.
        GlobalScope.launch(Dispatchers.Main + exceptionHandler) {
            // Images go into an images folder under the app cache; mkdirs leaves an existing
            // folder as it is.
            val imagesDirectory = File(context?.cacheDir, "images")
            imagesDirectory.mkdirs()

            val imageFile = File(imagesDirectory, imageFileName)
            // use closes the stream even if drawing or compressing throws, and the exception then
            // goes to errorCallback. PNG is lossless, so the quality value of 80 has no effect.
            imageFile.outputStream()
                    .use { stream ->
                        view!!.findViewById<CardView>(R.id.vReceipt)!!.toBitmap().compress(Bitmap.CompressFormat.PNG, 80, stream)
                    }

            // The authority must match a FileProvider declared by the app whose paths cover this
            // cache folder. Otherwise getUriForFile throws IllegalArgumentException, which ends in
            // errorCallback.
            val imageUri = FileProvider.getUriForFile(requireContext(),
                                                      "by.st.drivepay.provider",
                                                      imageFile)

            withContext(Dispatchers.Main) {
                // Runs before the chooser starts, so the caller's success work, such as hiding
                // progress, happens first.
                successCallback()

                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "image/png"
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // The receiving app reads the image through this content URI, not through a
                    // file path.
                    putExtra(Intent.EXTRA_STREAM, imageUri)
                }

                startActivity(Intent.createChooser(intent,
                                                   getString(R.string.dialog_share_receipt_title)))
            }
        }
    }

    /**
     * Fills every receipt field. Nullable fields fall back to the unknown string; for example, a
     * null checkNo shows that text instead of a formatted number. checkDateTime is converted with
     * toLong before being formatted as a date.
     */
    override fun showRefuelReceipt(receipt: RefuelReceipt) {
        view!!.findViewById<TextView>(R.id.number)!!.text = receipt.checkNo?.let { number ->
            formatReceiptNumber(number)
        } ?: getString(R.string.unknown)

        view!!.findViewById<TextView>(R.id.date)!!.text = receipt.checkDateTime?.let { date ->
            formatDateOf(date.toLong())
        } ?: getString(R.string.unknown)

        view!!.findViewById<TextView>(R.id.id_operation)!!.text = receipt.operationId.toString()

        view!!.findViewById<TextView>(R.id.unp)!!.text = receipt.unp ?: getString(R.string.unknown)

        view!!.findViewById<TextView>(R.id.fuel_operator)!!.text = receipt.fuelOperator ?: getString(R.string.unknown)

        view!!.findViewById<TextView>(R.id.stationName)!!.text = receipt.stationName

        view!!.findViewById<TextView>(R.id.stationAddress)!!.text = receipt.stationAddress ?: getString(R.string.unknown)

        view!!.findViewById<TextView>(R.id.dispenser)!!.text =
                getString(R.string.format_dispenser_number,
                          receipt.dispenserNumber)

        view!!.findViewById<TextView>(R.id.nozzle)!!.text =
                getString(R.string.format_nozzle_number,
                          receipt.nozzleNumber)

        view!!.findViewById<TextView>(R.id.fuelType)!!.text = receipt.fuelType

        view!!.findViewById<TextView>(R.id.fuelVolume)!!.text =
                formatLitersOf(receipt.fuelAmount)

        // The vehicle row appears only for a non-empty name. A null or empty name hides both the
        // divider and the row, and the explicit else keeps them hidden whatever their earlier
        // state.
        if (receipt.vehicleName?.isNotEmpty() == true) {
            view!!.findViewById<View>(R.id.vVehicleDivider)!!.isVisible = true

            view!!.findViewById<LinearLayout>(R.id.vVehicleLayout)!!.isVisible = true

            view!!.findViewById<TextView>(R.id.vehicle)!!.text = receipt.vehicleName
        } else {
            view!!.findViewById<View>(R.id.vVehicleDivider)!!.isVisible = false

            view!!.findViewById<LinearLayout>(R.id.vVehicleLayout)!!.isVisible = false
        }

        view!!.findViewById<TextView>(R.id.meanOfPayment)!!.text = receipt.meanOfPaymentPublicName ?: getString(R.string.unknown)

        view!!.findViewById<TextView>(R.id.authCode)!!.text = receipt.authCode ?: getString(R.string.unknown)

        view!!.findViewById<TextView>(R.id.rrn)!!.text =receipt.rrn ?: getString(R.string.unknown)

        // The subtotal is the amount before the discount: a total of 45.00 with a discount of 5.00
        // shows 50.00.
        view!!.findViewById<TextView>(R.id.subtotal)!!.text =
                formatBynOf(receipt.totalAmount + receipt.discount)

        view!!.findViewById<TextView>(R.id.discount)!!.text =
                formatBynOf(receipt.discount)

        view!!.findViewById<TextView>(R.id.total)!!.text =
                formatBynOf(receipt.totalAmount)
    }

    override fun showExportProgress() {
        // The same tag is passed to dismissByTag in hideExportProgress, so the two calls must use
        // matching strings.
        showTaggedMessage("EXPORT_RECEIPT_PROGRESS", R.string.dialog_export_receipt_progress)
    }

    override fun hideExportProgress() {
        dismissByTag("EXPORT_RECEIPT_PROGRESS")
    }

    /**
     * Registered under the CoroutineExceptionHandler key, so the coroutine finds it in its context
     * and passes uncaught exceptions, other than cancellation, to errorCallback.
     */
    private class CallbackExceptionHandler(private val errorCallback: (Throwable) -> Unit) :
            AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            errorCallback(exception)
        }
    }
}
