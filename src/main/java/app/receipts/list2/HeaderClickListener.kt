/*
 * Reports a label row's bound position to its adapter's onHeaderClick callback.
 */
package app.receipts.list2

import android.view.View

class HeaderClickListener(val holder: ReceiptAdapter.LabelViewHolder, val position: Int) :View.OnClickListener{

    override fun onClick(v: View?) {
        holder.adapter.onHeaderClick.invoke(position)
    }
}
