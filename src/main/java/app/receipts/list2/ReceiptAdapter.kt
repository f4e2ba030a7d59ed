/*
 * RecyclerView adapter for a receipt history list that mixes receipt rows and label rows, keeping
 * the label rows as sticky headers. Each ReceiptListItem's type is a layout resource id. That id
 * serves both as the view type and as the layout onCreateViewHolder inflates, so the item alone
 * fixes the row kind. Binding picks an icon, name and description by receipt subclass, then fills
 * date and total for every receipt. A click sends the receipt to clickListener, or sends a label's
 * position to onHeaderClick.
 */
package app.receipts.list2

import com.jay.widget.StickyHeaders
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.base.fragment.bindView
import app.base.fragment.formatByn
import app.base.fragment.formatDate
import app.base.fragment.formatLiters
import app.base.fragment.getDrawableCompat
import app.base.fragment.getTintedDrawable
import app.util.FuelType
import app.util.parseFuelType
import by.st.dp.beans.receipt.FineReceipt
import by.st.dp.beans.receipt.GoodReceipt
import by.st.dp.beans.receipt.Receipt
import by.st.dp.beans.receipt.RefuelReceipt
import by.st.drivepay.R

class ReceiptAdapter(val context: Context,
                     val clickListener: (Receipt) -> Unit,
                     val onHeaderClick: (Int) -> Unit
) : RecyclerView.Adapter<ViewHolder>(), StickyHeaders {

    /**
     * Read directly by getItemCount, getItemViewType and binding, so after replacing or changing
     * it the RecyclerView must be notified before rows update.
     */
    var items = arrayListOf<ReceiptListItem>()

    override fun getItemViewType(position: Int) = items[position].type

    override fun getItemCount() = items.size

    /**
     * For example, an item of type R.layout.item_receipt inflates that layout and gets a
     * ReceiptViewHolder; any layout id other than the two listed throws NotImplementedError.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            LayoutInflater.from(context).inflate(viewType, parent, false).let {
                when (viewType) {
                    R.layout.item_receipt -> ReceiptViewHolder(it)
                    R.layout.item_receipt_label -> LabelViewHolder(it)

                    else -> throw NotImplementedError("ViewType #$viewType is not implemented")
                }
            }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder) {
            is ReceiptViewHolder -> {
                // The cast relies on an item_receipt row holding a ReceiptItem, since
                // ReceiptItem's type is what sets that view type.
                holder.receipt = (items[position] as ReceiptItem).receipt

                holder.receipt.apply {
                    when (this) {
                        is RefuelReceipt -> {
                            // Maps the receipt's fuel code to the icon type
                            val parsedFuelType = when (parseFuelType(fuelTypeCode)) {
                                "DT" -> FuelType.DT
                                "GAS" -> FuelType.GAS
                                "RON92" -> FuelType.RON92
                                "RON95" -> FuelType.RON95
                                "RON98" -> FuelType.RON98
                                "KEROSENE" -> FuelType.KEROSENE
                                else -> FuelType.UNKNOWN
                            }

                            // A code that parseFuelType does not map to one of the six names falls
                            // to UNKNOWN, which shows the plain history icon. Each known type
                            // tints ic_fuel with its own color.
                            holder.imageView.setImageDrawable(
                                    when (parsedFuelType) {
                                        FuelType.KEROSENE -> context.getTintedDrawable(R.drawable.ic_fuel, Color.parseColor("#af9898"))
                                        FuelType.RON98 -> context.getTintedDrawable(R.drawable.ic_fuel, Color.parseColor("#009F4B"))
                                        FuelType.RON95 -> context.getTintedDrawable(R.drawable.ic_fuel, Color.parseColor("#DDC71C"))
                                        FuelType.RON92 -> context.getTintedDrawable(R.drawable.ic_fuel, Color.parseColor("#d72e36"))
                                        FuelType.GAS -> context.getTintedDrawable(R.drawable.ic_fuel, Color.parseColor("#9e00ac"))
                                        FuelType.DT -> context.getTintedDrawable(R.drawable.ic_fuel, Color.parseColor("#000000"))
                                        FuelType.UNKNOWN -> context.getDrawableCompat(R.drawable.ic_gas_station_history)
                                    }
                            )

                            // The name shows the receipt's fuelType text, while the icon is chosen
                            // from fuelTypeCode.
                            holder.nameView.text = fuelType
                            holder.descriptionView.text = context.formatLiters(fuelAmount)
                        }

                        is FineReceipt -> {
                            // Every branch sets image, name and description, because recycled
                            // holders would otherwise keep the previous row's values; fines show a
                            // solid ColorDrawable and an empty description.
                            holder.imageView.setImageDrawable(ColorDrawable(Color.parseColor("#000000")))
                            holder.nameView.text = fineNumber
                            holder.descriptionView.text = ""
                        }

                        is GoodReceipt -> {
                            // orderToTime chooses between the cafe-order icon and label and the
                            // dispenser-coffee ones; both branches clear the description.
                            if (orderToTime) {
                                holder.imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cafe_history))
                                holder.nameView.text = context.getString(R.string.cafe_order)
                                holder.descriptionView.text = ""
                            }
                            else {
                                holder.imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_goods_history))
                                holder.nameView.text = context.getString(R.string.dispenser_coffee_btn)
                                holder.descriptionView.text = ""
                            }
                        }
                    }

                    // Set after the when for every receipt kind, from the receipt's transaction
                    // time in milliseconds and its total amount.
                    holder.dateView.text = context.formatDate(transactionDateMs)
                    holder.totalView.text = context.formatByn(totalAmount)
                }
            }

            is LabelViewHolder -> {
                (items[position] as ReceiptLabelItem).apply {
                    holder.startTextView.text = startText
                    holder.endTextView.text = endText
                    // A new listener is set on each bind and carries the position at bind time to
                    // onHeaderClick through the holder's adapter.
                    holder.itemView.setOnClickListener(HeaderClickListener(holder, position))
                }
            }

            else -> throw NotImplementedError("ViewHolder #$holder is not implemented")
        }
    }

    /**
     * Label rows are the sticky headers, judged by the same layout id that serves as the view
     * type.
     */
    override fun isStickyHeader(position: Int): Boolean = items[position].type == R.layout.item_receipt_label

    inner class ReceiptViewHolder(itemView: View) : ViewHolder(itemView) {
        /**
         * Set by onBindViewHolder before the row is shown. The click listener reads it at click
         * time, so it reports the receipt currently bound.
         */
        lateinit var receipt: Receipt

        val imageView: ImageView by itemView.bindView(R.id.vImage)
        val dateView: TextView by itemView.bindView(R.id.vDate)
        val nameView: TextView by itemView.bindView(R.id.vName)
        val descriptionView: TextView by itemView.bindView(R.id.vDescription)
        val totalView: TextView by itemView.bindView(R.id.vTotal)

        init {
            itemView.setOnClickListener { clickListener.invoke(receipt) }
        }
    }

    inner class LabelViewHolder(itemView: View) : ViewHolder(itemView) {
        /**
         * Exposes the outer adapter so HeaderClickListener can reach onHeaderClick.
         */
        val adapter: ReceiptAdapter
            get() = this@ReceiptAdapter

        val startTextView: TextView by itemView.bindView(R.id.vStartText)
        val endTextView: TextView by itemView.bindView(R.id.vEndText)
    }
}
