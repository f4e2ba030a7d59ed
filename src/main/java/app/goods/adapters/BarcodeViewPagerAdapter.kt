/*
 * Supplies a ViewPager with one inflated item_barcode page per good, showing its name and
 * quantity. A good without a barcode shows its info as a description and hides the barcode image
 * and the instruction text. A good with a barcode shows its info as the instruction and attaches a
 * BarcodeLayoutListener, which draws the code once the image is measured. The page layout itself
 * is the key object returned from instantiateItem, so isViewFromObject compares it with the view
 * and destroyItem removes it directly. goods and blackText stay public because the listener reads
 * them.
 */
package app.goods.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import by.st.dp.beans.receipt.Good
import by.st.drivepay.R

class BarcodeViewPagerAdapter(
    val goods: List<Good>,
    val blackText: Boolean,
    private val context: Context
) : PagerAdapter() {
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return goods.size
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(context)
        // The layout is inflated without attaching, then added to the container explicitly before
        // it is returned, as PagerAdapter requires.
        val layout = inflater.inflate(R.layout.item_barcode, collection, false) as ViewGroup
        layout.findViewById<TextView>(R.id.tvGoodName)!!.text = goods[position].name
        layout.findViewById<TextView>(R.id.tvGoodCount)!!.text =
            context.getString(R.string.good_count, goods[position].goodsQuan.toString())
        // A null barcode selects the text-only page, and any other value selects the barcode page.
        goods[position].barCode.let { barcode ->
            if (barcode == null) {
                layout.findViewById<TextView>(R.id.tvGoodDescription)!!.apply {
                    visibility = View.VISIBLE
                    text = goods[position].info
                }
                layout.findViewById<ImageView>(R.id.ivBarcode)!!.visibility = View.GONE
                layout.findViewById<TextView>(R.id.tvInstructionCoffee)!!.visibility = View.GONE
            } else {
                layout.findViewById<TextView>(R.id.tvGoodDescription)!!.visibility = View.GONE
                layout.findViewById<ImageView>(R.id.ivBarcode)!!.visibility = View.VISIBLE
                layout.findViewById<TextView>(R.id.tvInstructionCoffee)!!.apply {
                    visibility = View.VISIBLE
                    text = goods[position].info
                }

                // The listener keeps this adapter and the position and looks up goods[position]
                // only when layout completes.
                layout.findViewById<ImageView>(R.id.ivBarcode)!!.let { barcodeView ->
                    barcodeView.viewTreeObserver.addOnGlobalLayoutListener(
                        BarcodeLayoutListener(
                            barcodeView,
                            this,
                            position
                        )
                    )
                }
            }
        }
        collection.addView(layout)
        return layout
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }
}
