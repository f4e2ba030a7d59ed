/*
 * QR scanner screen that reads a dispenser QR code and hands its three numbers to the presenter.
 * onFragmentCreate builds the ZXing scanner view and wires the flash and back buttons. onResume
 * starts the camera through closeScreen and onPause stops it, and the flash state is kept in the
 * saved bundle across recreation. handleResult parses each code and then stops the camera, so
 * scanning starts again only through closeScreen, either from onResume or when the error dialog is
 * dismissed. Opening the screen hides the home toolbars and pauses the ad, and the back button
 * turns ads back on.
 */
package app.fuel.payment2

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import app.base.fragment.BaseMvpFragment
import app.base.fragment.FormatUtils
import app.ui.dialog.TextDialogBuilder
import by.st.ads.api.AdView
import by.st.dp.activities.home.HomeActivity
import by.st.dp.activities.payment.PaymentActivity
import by.st.dp.beans.Event
import by.st.dp.beans.payment.FullDispenserInfo
import by.st.drivepay.R
import com.google.android.material.tabs.TabLayout
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import kotlinx.android.synthetic.main.fragment_scan_qr.*
import me.dm7.barcodescanner.core.IViewFinder
import me.dm7.barcodescanner.zxing.ZXingScannerView

class ScanQrFragment : BaseMvpFragment<PaymentPresenter, PaymentView>(), PaymentView, ZXingScannerView.ResultHandler {
    override fun createPresenter() = PaymentPresenter()
    override fun getLayoutId(): Int = R.layout.fragment_scan_qr

    /**
     * Null until onFragmentCreate runs; onResume, onPause, closeScreen and the click handler all
     * dereference it with !!.
     */
    var scannerView: ZXingScannerView? = null
    var flashOn = false

    /**
     * Hides both toolbars and the ad view and pauses the ad; the isReady getter reverses only the
     * ad part.
     */
    override fun onViewReady(savedInstanceState: Bundle?) {
        (baseMvpActivity as? HomeActivity)?.run {
            (getCachedView(R.id.toolbarTabs) as TabLayout).isVisible = false
            (getCachedView(R.id.toolbar) as Toolbar).isVisible = false
            adsEnabled = false
            (getCachedView(R.id.vAdView) as AdView).run {
                isVisible = false
                pause()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Starts the camera and registers this fragment as result handler; the stored flash state
        // is applied after that.
        closeScreen()
        scannerView!!.setFlash(flashOn)
    }

    override fun onPause() {
        super.onPause()
        scannerView!!.stopCamera()
    }

    override fun closeScreen() {
        scannerView!!.startCamera()
        scannerView!!.setAspectTolerance(0.2f)
        scannerView!!.setResultHandler(this@ScanQrFragment)
        scannerView!!.setAutoFocus(true)
    }

    /**
     * The tags work in pairs. resetView shows GET_DISPENSER_INFO_PROGRESS and showLoading
     * dismisses it, while showPaymentForm shows GET_FULL_DISPENSER_INFO_PROGRESS and hideLoading
     * dismisses it.
     */
    override fun showLoading() {
        dismissByTag("GET_DISPENSER_INFO_PROGRESS")
    }

    override fun resetView() {
        showTaggedMessage("GET_DISPENSER_INFO_PROGRESS", R.string.dialog_loading)
    }

    override fun showPaymentForm() {
        showTaggedMessage("GET_FULL_DISPENSER_INFO_PROGRESS", R.string.dialog_loading)
    }

    override fun hideLoading() {
        dismissByTag("GET_FULL_DISPENSER_INFO_PROGRESS")
    }

    override fun onFragmentCreate(savedInstanceState: Bundle?) {
        scannerView = object : ZXingScannerView(requireContext()) {
            override fun createViewFinderView(context: Context): IViewFinder {
                return SquareScannerView(context)
            }
        }
        scannerView!!.setFormats(listOf(BarcodeFormat.QR_CODE))
        content_frame.addView(scannerView)
        // Listener index 0 toggles the flash; index 1 reads the isReady getter, which leaves the
        // screen.
        vToggleButton.setOnClickListener(ScanQrClickListener(0, this@ScanQrFragment))
        vBackContainer.setOnClickListener(ScanQrClickListener(1, this@ScanQrFragment))
        savedInstanceState?.let { flashOn = it.getBoolean("FLASH_STATE", false) }
        if (flashOn) vToggleButton.setImageResource(R.drawable.ic_flash_on_40dp)
    }

    override fun handleResult(rawResult: Result?) {
        // Expected payload: <prefix>#<any>-<node>-<azs>-<dispenser>
        if (rawResult!!.text.startsWith("http://station.example/qr#")) {
            // Example: a text ending in #x-12-345-6 splits into four parts and passes 12, 345 and
            // 6 to parseDigits; one extra hyphen gives five parts and the error dialog.
            val parts = rawResult.text.substringAfter("#").split("-")
            if (parts.size == 4) {
                val nodeGasStationNumber = FormatUtils.parseDigits(parts[1])
                val azsCode = FormatUtils.parseDigits(parts[2])
                val dispenserNumber = FormatUtils.parseDigits(parts[3])
                (presenter as ScanQrView).onQrParsed(nodeGasStationNumber, azsCode, dispenserNumber)
            } else
                showQrErrorDialog()
        } else
            showQrErrorDialog()

        // Runs for every result, accepted or not, so closeScreen must run again before another
        // code is read.
        scannerView!!.stopCamera()
    }

    /**
     * The dismiss listener restarts scanning only while resumed, because onResume calls
     * closeScreen itself.
     */
    fun showQrErrorDialog() {
        val context = requireContext()
        TextDialogBuilder(context).build {
            setTitle(getString(R.string.dialog_qr_error_title))
            setMessage(getString(R.string.dialog_qr_error_message))
            cancelable = true
            setPositiveText(getString(R.string.dialog_qr_error_accept))
            // Closing the dialog either way restarts the scanner, which stopped on the rejected code.
            setPositiveCallback {
                dismiss()
            }
        }.apply { setOnDismissListener { if (isResumed) closeScreen() } }.show()
    }

    override fun showPaymentResult(fullDispenserInfo: FullDispenserInfo) {
        activityHelper.startActivity(PaymentActivity.newIntent(requireContext(), fullDispenserInfo))
    }

    class ScanQrClickListener(
            private val index: Int, private val fragment: Any
    ) : View.OnClickListener {
        /**
         * Any index other than 0 or 1 throws NullPointerException on click, and fragment must be a
         * ScanQrFragment or the cast fails.
         */
        override fun onClick(view: View) {
            when (index) {
                0 -> {
                    (fragment as ScanQrFragment).flashOn = !fragment.flashOn
                    fragment.scannerView!!.setFlash(fragment.flashOn)
                    if (!fragment.flashOn)
                        fragment.vToggleButton.setImageResource(R.drawable.ic_flash_off_40dp)
                    else
                        fragment.vToggleButton.setImageResource(R.drawable.ic_flash_on_40dp)
                }
                1 -> (fragment as ScanQrFragment).isReady
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * A getter with side effects. It returns to the root screen, re-enables ads and shows the ad
     * view only if this fragment is resumed. It then resumes the ad and always yields false.
     */
    override val isReady: Boolean get() {
        activityHelper.backToRoot()
        (baseMvpActivity as? HomeActivity)?.run {
            adsEnabled = true
            (getCachedView(R.id.vAdView) as AdView).run {
                if (isResumed) isVisible = true
                resume()
            }
        }
        return false
    }

    override fun clearErrors() {
        baseMvpActivity.trackEvent(Event.CHOOSED_FUEL_TYPE_BY_QR)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("FLASH_STATE", flashOn)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        val TAG = ScanQrFragment::class.java.canonicalName!!
    }
}
