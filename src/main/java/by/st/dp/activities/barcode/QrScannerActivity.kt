package by.st.dp.activities.barcode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import by.st.drivepay.R
import com.afollestad.materialdialogs.MaterialDialog
import kotlinx.android.synthetic.main.activity_qr_scanner.*
import androidx.fragment.app.FragmentActivity
import me.dm7.barcodescanner.zbar.Result
import me.dm7.barcodescanner.zbar.ZBarScannerView

class QrScannerActivity : FragmentActivity(), ZBarScannerView.ResultHandler {
    private lateinit var scannerView: ZBarScannerView

    /**
     * A null result still returns RESULT_OK, with both extras null; the activity then finishes.
     */
    override fun handleResult(result: Result?) {
        val intent = Intent()
        intent.putExtra("BARCODE_FORMAT", result?.barcodeFormat?.name)
        intent.putExtra("BARCODE_DATA", result?.contents)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_scanner)
        val formats: MutableList<Any> = ArrayList()
        // The dialog is built here but never shown
        val builder = MaterialDialog.Builder(this)
        // progress() throws "You cannot set progress() when you're using a custom view." itself.
        builder.progress(true, 0)
        builder.cancelable(false)
        builder.canceledOnTouchOutside(false)
        builder.build()
        // Created in onCreate, so it is initialized before onResume and onPause use it.
        scannerView = ZBarScannerView(this)
        val contentFrame = vContentFrame as FrameLayout

        contentFrame.addView(scannerView)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    public override fun onPause() {
        // Runs before super.onPause, while the activity is still fully active.
        scannerView.stopCamera()
        super.onPause()
    }

    public override fun onResume() {
        super.onResume()
        // Re-registered on every resume, before startCamera() is called.
        scannerView.setResultHandler(this) // Register ourselves as a handler for scan results.
        scannerView.startCamera()
    }
}
