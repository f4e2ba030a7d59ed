/*
 * Draws a good's barcode into an ImageView once that view has a measured size. The pager adapter
 * registers it on the barcode image's view tree observer. On the first layout pass with a nonzero
 * width and height, it unregisters itself. It then encodes the good's barCode as CODE_128 at the
 * view's size in a background coroutine, paints the set modules in the adapter's text color over
 * white, and posts the bitmap to the image on the main thread. It reads the adapter's goods list
 * and blackText flag at that moment, so the good at the stored position must still exist.
 */
package app.goods.adapters

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.core.content.ContextCompat
import by.st.drivepay.R
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BarcodeLayoutListener(
    private val view: View,
    private val adapter: BarcodeViewPagerAdapter,
    private val position: Int
) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // The barcode is sized to the view, so wait until it has been measured
        if (view.measuredWidth > 0 && view.measuredHeight > 0) {
            // Unregistering first means later layout passes do not start another encode for the
            // same view.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val imageView = view as ImageView
            GlobalScope.launch {
                val format = BarcodeFormat.CODE_128
                val data = adapter.goods[position].barCode
                val writer = MultiFormatWriter()
                val result: BitMatrix
                try {
                    result = writer.encode(data, format, imageView.width, imageView.height, null)
                } catch (ex: Exception) {
                    // Any failure in the encode step leaves the image unset instead of ending the
                    // app.
                    return@launch
                }
                val color =
                    ContextCompat.getColor(
                        imageView.context,
                        if (adapter.blackText) R.color.black_text else R.color.colorLightGreyText
                    )
                val width = result.width
                val height = result.height
                // Pixels are row-major: with a width of 300, module (5, 2) lands at index 2 * 300
                // + 5 = 605.
                val pixels = IntArray(width * height)
                for (y in 0 until height) {
                    val offset = y * width
                    for (x in 0 until width) {
                        pixels[offset + x] = if (result.get(x, y)) color else Color.WHITE
                    }
                }
                val barcode = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                barcode.setPixels(pixels, 0, width, 0, 0, width, height)
                // Views may only be touched on the main thread, so only the finished bitmap
                // crosses back.
                withContext(Dispatchers.Main) {
                    imageView.setImageBitmap(barcode)
                }
            }
        }
    }
}
