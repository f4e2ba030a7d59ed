/*
 * Shows section labels, payment cards and fuel cards in a RecyclerView, where each item's view
 * type is the id of its own layout resource. onCreateViewHolder inflates that layout and wraps it
 * in the matching holder. onBindViewHolder then casts the item at that position to the item class
 * that goes with the holder and fills in the views. Tapping a card row passes the card and its
 * main or selected flag to the edit callback. The rebind button of a payment card passes the same
 * pair to the rebind callback.
 */
package app.card.list

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.fragment.FormatUtils
import app.card.format.detectCardType
import app.card.format.formatPan6x4AsLongCardNumber
import by.st.dp.beans.card.ZentaDor
import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.card.PaymentCard
import by.st.drivepay.R
import kotlin.NoWhenBranchMatchedException

class CardListAdapter(private val context: Context,
                      val editCardClickListener: (card: MeanOfPayment, isMain: Boolean) -> Unit,
                      private val rebindCardClickListener: (card: PaymentCard, isMain: Boolean) -> Unit) :
  RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Each entry's type must be one of the three layouts handled in onCreateViewHolder, otherwise
   * creating its holder throws NotImplementedError.
   */
  public var items: ArrayList<ListItem> = ArrayList()

  override fun getItemCount(): Int {
    return items.size
  }

  /**
   * Returns a layout resource id, for example R.layout.item_payment_card for a PaymentCardItem,
   * which onCreateViewHolder inflates unchanged.
   */
  override fun getItemViewType(position: Int): Int {
    return items[position].type
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // The holder class decides which item cast is made, so an item whose layout type does not
    // match its class fails here with ClassCastException.
    when (holder) {
      is LabelViewHolder -> {
        val title: String = (items[position] as LabelItem).label
        holder.itemView.findViewById<TextView>(R.id.tvTitle)!!.text = title
      }
      is PaymentCardViewHolder -> {
        val card: PaymentCard = (items[position] as PaymentCardItem).card
        val isMain: Boolean = (items[position] as PaymentCardItem).isMain
        holder.itemView.setOnClickListener { editCardClickListener(card, isMain) }

        val colorView = holder.colorView.value
        val background = colorView.background
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, and a
        // background that is neither drawable kind keeps its current color.
        if (background is GradientDrawable) {
          background.setColor(Color.parseColor(card.background))
        } else if (background is ShapeDrawable) {
          background.paint.color = Color.parseColor(card.background)
        }

        // INVISIBLE rather than GONE keeps the indicator's space, so rows line up whether or not
        // the card is main.
        holder.mainIndicator.value.visibility = if (isMain) View.VISIBLE else View.INVISIBLE
        holder.cardNumberView.value.text = card.pan6x4.formatPan6x4AsLongCardNumber()
        holder.nameView.value.text = card.name ?: holder.itemView.context.getString(R.string.unknown)
        FormatUtils.setPaymentSystemIcon(holder.paymentSystemIcon.value, detectCardType(card.pan6x4))

        // Without a needed rebind the button is set to GONE, so it takes no space in the row.
        if (card.needRebind) {
          holder.rebindButton.setOnClickListener { rebindCardClickListener(card, isMain) }
          holder.rebindButton.visibility = View.VISIBLE
        } else {
          holder.rebindButton.visibility = View.GONE
        }
      }
      is ZentaDorViewHolder -> {
        val card: ZentaDor = (items[position] as ZentaDorItem).card
        val isMain: Boolean = (items[position] as ZentaDorItem).selected
        holder.itemView.setOnClickListener { editCardClickListener(card, isMain) }

        val colorView = holder.colorView.value
        val background = colorView.background
        if (background is GradientDrawable) {
          background.setColor(Color.parseColor(card.background))
        } else if (background is ShapeDrawable) {
          background.paint.color = Color.parseColor(card.background)
        }

        holder.mainIndicator.value.visibility = if (isMain) View.VISIBLE else View.INVISIBLE
        holder.cardNumberView.value.text = card.number
        holder.nameView.value.text = card.name ?: holder.itemView.context.getString(R.string.unknown)
        // the first card type keeps its balance as a volume, the second one as an amount
        val balance = with(holder.itemView.context) { when (card.zentaDorType!!.ordinal) {
          0 -> FormatUtils.formatLiters(this, card.volume)
          1 -> FormatUtils.formatByn(this, card.amount)
          else -> throw NoWhenBranchMatchedException()
        }}
        holder.balanceView.value.text = balance
      }
      else -> throw NotImplementedError("ViewHolder #${holder} is not implemented")
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val inflater = LayoutInflater.from(context)
    // attachToRoot is false because RecyclerView adds the row itself, and the parent is passed so
    // the root's layout params are resolved against it.
    val v = inflater.inflate(viewType, parent, false)
    return when(viewType) {
      R.layout.item_fuel_card -> ZentaDorViewHolder(v)
      R.layout.item_label -> LabelViewHolder(v)
      R.layout.item_payment_card -> PaymentCardViewHolder(v)
      else -> throw NotImplementedError("ViewType #${viewType} is not implemented")
    }
  }

  inner class LabelViewHolder(v: View) : RecyclerView.ViewHolder(v)

  inner class PaymentCardViewHolder(v: View) : RecyclerView.ViewHolder(v) {

    val mainIndicator = FormatUtils.bindView<View>(v, R.id.isMain)

    val paymentSystemIcon = FormatUtils.bindView<ImageView>(v, R.id.paymentSystem)

    val colorView = FormatUtils.bindView<View>(v, R.id.color)

    val cardNumberView = FormatUtils.bindView<TextView>(v, R.id.cardNumber)

    val nameView = FormatUtils.bindView<TextView>(v, R.id.name)

    val rebindView = FormatUtils.bindView<View>(v, R.id.rebind)

    /**
     * Gives the rebind view directly, so binding code can set its listener and visibility.
     */
    val rebindButton: View get() = rebindView.value
  }

  inner class ZentaDorViewHolder(v: View) : RecyclerView.ViewHolder(v) {

    /** The adapter this holder belongs to, for listeners built outside it. */
    val adapter: CardListAdapter get() = this@CardListAdapter

    val mainIndicator = FormatUtils.bindView<View>(v, R.id.isMain)

    val colorView = FormatUtils.bindView<View>(v, R.id.color)

    val cardNumberView = FormatUtils.bindView<TextView>(v, R.id.cardNumber)

    val nameView = FormatUtils.bindView<TextView>(v, R.id.name)

    val balanceView = FormatUtils.bindView<TextView>(v, R.id.balance)
  }
}
