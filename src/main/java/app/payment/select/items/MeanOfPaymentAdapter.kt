/*
 * RecyclerView adapter for a mixed list of section labels, payment cards and ZentaDor cards, with
 * one radio-style selection across all of them. Each ListItem's type is a layout id, so
 * onCreateViewHolder inflates that layout and picks the holder from it, and onBindViewHolder casts
 * the row back by holder class. Checking any radio records the card in selected, rebinds the whole
 * list so only rows equal to it stay checked, then reports the card to selectListener.
 */
package app.payment.select.items

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.base.fragment.FormatUtils
import app.card.format.detectCardType
import app.card.format.formatPan6x4AsLongCardNumber
import by.st.dp.beans.card.MeanOfPayment
import by.st.drivepay.R

class MeanOfPaymentAdapter(
    private val context: Context,
    private val selectListener: (MeanOfPayment) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in display order; assigning or changing this list does not notify the RecyclerView, so
     * the caller must do that.
     */
    var items: ArrayList<ListItem> = ArrayList()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    /**
     * Compared with == against each card row while binding; rows whose card equals it show
     * checked, and null leaves every radio unchecked.
     */
    var selected: MeanOfPayment? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's class decides the branch and the item at the same position is cast to the
        // matching class, so a mismatch throws ClassCastException.
        if (holder is LabelViewHolder) {
            val label = items[position] as LabelItem
            val view = holder.itemView
            val tv = view.findViewById<TextView>(R.id.tvTitle)!!
            tv.text = label.label
        } else if (holder is PaymentCardViewHolder) {

            val item = items[position] as PaymentCardItem

            val card = item.card

            // Recycled holders still carry the listener from their previous card; clearing it
            // first stops the isChecked assignment below from selecting that old card and calling
            // notifyDataSetChanged mid-bind.
            holder.radioButton.setOnCheckedChangeListener(null)

            val background = holder.colorView.value.background

            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // otherwise; other drawable kinds stay untinted.
            if (background is GradientDrawable) {
                background.setColor(Color.parseColor(card.background))
            } else if (background is ShapeDrawable) {
                background.paint.color = Color.parseColor(card.background)
            }

            val holderName = holder.nameView.value as TextView
            holderName.text = card.name ?: context.getString(R.string.unknown)

            (holder.numberView.value as TextView).text = card.pan6x4.formatPan6x4AsLongCardNumber()
            FormatUtils.setPaymentSystemIcon(
                holder.cardTypeIcon.value as ImageView,
                detectCardType(
                    card.pan6x4
                )
            )

            if (selected == card) holder.radioButton.isChecked = true
            else {
                holder.radioButton.isChecked = false
            }

            // A tap anywhere on the row clicks the radio; an already checked RadioButton stays
            // checked and fires no change, so re-tapping the selected card reports nothing.
            holder.itemView.setOnClickListener { holder.radioButton.performClick() }

            // Both branches set the background and notice, because a reused holder may still show
            // the previous card's rebind state.
            if (card.needRebind) {
                holder.container.value.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorNeedRebindBackground
                    )
                )
                (holder.needRebindView.value as TextView).visibility = View.VISIBLE
            } else {
                holder.container.value.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorBackground
                    )
                )
                (holder.needRebindView.value as TextView).visibility = View.GONE
            }

            // Only a change to checked counts. Radios in separate rows form no group, so
            // notifyDataSetChanged rebinds every row to uncheck the old choice before the listener
            // is told.
            holder.radioButton.setOnCheckedChangeListener { _, checked ->
                if (checked) {
                    selected = card
                    notifyDataSetChanged()
                    selectListener(card)
                }
            }

        } else if (holder is ZentaDorViewHolder) {
            val item = items[position] as ZentaDorItem
            val card = item.card

            holder.radioButton.setOnCheckedChangeListener(null)
            holder.itemView.setOnClickListener { holder.radioButton.performClick() }

            val background = holder.colorView.value.background
            if (background is GradientDrawable) {
                background.setColor(Color.parseColor(card.background))
            } else if (background is ShapeDrawable) {
                background.paint.color = Color.parseColor(card.background)
            }

            (holder.numberView.value as TextView).text = card.number

            val holderName = holder.nameView.value as TextView
            holderName.text = card.name ?: context.getString(R.string.unknown)

            // Same selection test as payment cards; this row has no rebind state or card-type
            // icon.
            holder.radioButton.isChecked = selected == card

            holder.radioButton.setOnCheckedChangeListener { _, checked ->
                if (checked) {
                    selected = card
                    notifyDataSetChanged()
                    selectListener(card)
                }
            }

        } else {
            // Any holder class other than the three created below is unsupported.
            throw NotImplementedError("ViewHolder #$holder is not implemented")
        }
    }

    /**
     * viewType is the layout id from ListItem.type and is inflated directly; for example, a
     * LabelItem reports R.layout.item_label, which becomes a LabelViewHolder. A new row kind needs
     * a branch here and in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_label -> LabelViewHolder(
                LayoutInflater.from(context)
                    .inflate(viewType, parent, false)
            )
            R.layout.item_select_fuel_card -> ZentaDorViewHolder(
                LayoutInflater.from(context).inflate(
                    viewType, parent, false
                )
            )
            R.layout.item_select_payment_card -> PaymentCardViewHolder(
                LayoutInflater.from(context).inflate(
                    viewType, parent, false
                )
            )
            else -> throw NotImplementedError("ViewType #$viewType is not implemented")
        }
    }

    /**
     * ViewHolder for payment card entry
     */
    inner class PaymentCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        // display name of the payment card
        val nameView: Lazy<View> = FormatUtils.bindView(itemView, R.id.tvName)

        // tinted with the card's background color
        val colorView: Lazy<View> = FormatUtils.bindView(itemView, R.id.color)

        /**
         * Each view is looked up only when its Lazy value is first read, then reused on later
         * binds.
         */
        val numberView: Lazy<View> = FormatUtils.bindView(itemView, R.id.tvNumberShort)
        /**
         * Delegated to the same kind of Lazy, so it reads as a plain RadioButton without .value.
         */
        val radioButton: RadioButton by FormatUtils.bindView(itemView, R.id.radioButton)

        val cardTypeIcon: Lazy<View> = FormatUtils.bindView(itemView, R.id.ivCardType)

        val needRebindView: Lazy<View> = FormatUtils.bindView(itemView, R.id.needRebind)

        val container: Lazy<View> = FormatUtils.bindView(itemView, R.id.paymentCardContainer)

    }

    /**
     * Holder for ZentaDor rows, using ids name and number, with no icon, rebind notice or
     * container.
     */
    inner class ZentaDorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val nameView: Lazy<View> = FormatUtils.bindView(itemView, R.id.name)

        // tinted with the card's background color
        val colorView: Lazy<View> = FormatUtils.bindView(itemView, R.id.color)

        val numberView: Lazy<View> = FormatUtils.bindView(itemView, R.id.number)

        val radioButton: RadioButton by FormatUtils.bindView(itemView, R.id.radioButton)

    }

    /**
     * ViewHolder for a section label
     */
    inner class LabelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
