package by.st.dp.activities.barcode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import by.st.drivepay.R
import j.b.a.g_2
import kotlinx.android.synthetic.main.activity_qr_scanner.*
import n0.n.b.o
import s0.a.a.b.c

class QrScannerActivity : o(), c.b {
    private lateinit var scannerView: c

    /**
     * A null result still returns RESULT_OK, with both extras null; the activity then finishes.
     */
    override fun Y1(result: s0.a.a.b.b?) {
        val intent = Intent()
        intent.putExtra("BARCODE_FORMAT", result?.b?.b)
        intent.putExtra("BARCODE_DATA", result?.a)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_scanner)
        val formats: MutableList<Any> = ArrayList()
        // The dialog is built here but never shown
        val builder = g_2.a(this)
        if (builder.l != null) {
            throw IllegalStateException("You cannot set progress() when you're using a custom view.")
        }
        builder.I = true
        builder.J = -2
        builder.t = false
        builder.u = false
        g_2(builder)
        // Created in onCreate, so it is initialized before onResume and onPause use it.
        scannerView = c(this)
        val contentFrame = vContentFrame as FrameLayout

        contentFrame.addView(scannerView)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    public override fun onPause() {
        // Runs before super.onPause, while the activity is still fully active.
        scannerView.e()
        super.onPause()
    }

    public override fun onResume() {
        super.onResume()
        // Re-registered on every resume, before d() is called.
        scannerView.setResultHandler(this) // Register ourselves as a handler for scan results.
        scannerView.d()
    }
}
