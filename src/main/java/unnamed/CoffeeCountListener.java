/*
 * Click handler for one coffee row that steps a GoodsItem's count down (id 0) or up (id 1),
 * redraws the row, and then calls the adapter's count-change listener. Every click casts target to
 * GoodsViewHolder and item to GoodsItem, so the caller must pass objects of those types. The row
 * icon changes only when the count crosses zero.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import by.st.dp.beans.goods.coffee.GoodsItem;
import by.st.drivepay.R;

import app.coffee.adapter.CoffeeAdapter.GoodsViewHolder;

public final class CoffeeCountListener implements View.OnClickListener {
    // 0 decreases the count, 1 increases it.
    public final int id;
    public final Object target;
    public final Object item;

    public CoffeeCountListener(int id, Object target, Object item) {
        this.id = id;
        this.target = target;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        int i = this.id;
        GoodsViewHolder holder;
        if (i == 0) {
            // The count never goes below zero. A decrease at 0 leaves it unchanged, but the text
            // is still rewritten and the listener is still called.
            if (((GoodsItem) this.item).getCount() != 0) {
                ((GoodsItem) this.item).setCount(((GoodsItem) this.item).getCount() - 1);
                // This is checked after the decrement, so only the 1-to-0 step switches the icon
                // to the unselected drawable.
                if (((GoodsItem) this.item).getCount() == 0) {
                    holder = (GoodsViewHolder) this.target;
                    View view2 = holder.itemView;
                    ((ImageView) view2.findViewById(R.id.ivCoffeeIcon)).setImageResource(R.drawable.ic_goods_unselected);
                }
            }
            GoodsViewHolder holder2 = (GoodsViewHolder) this.target;
            View view3 = holder2.itemView;
            TextView textView = (TextView) view3.findViewById(R.id.tvCount);
            textView.setText(String.valueOf(((GoodsItem) this.item).getCount()));
            holder2.getAdapter().getCountChangeListener().invoke();
        } else if (i == 1) {
            // This is checked before the increment, so only the 0-to-1 step marks the icon as
            // selected; a step from 2 to 3 leaves the icon alone.
            if (((GoodsItem) this.item).getCount() == 0) {
                holder = (GoodsViewHolder) this.target;
                View view4 = holder.itemView;
                ((ImageView) view4.findViewById(R.id.ivCoffeeIcon)).setImageResource(R.drawable.ic_goods_selected);
            }
            ((GoodsItem) this.item).setCount(((GoodsItem) this.item).getCount() + 1);
            GoodsViewHolder holder3 = (GoodsViewHolder) this.target;
            View view5 = holder3.itemView;
            TextView textView2 = (TextView) view5.findViewById(R.id.tvCount);
            textView2.setText(String.valueOf(((GoodsItem) this.item).getCount()));
            holder3.getAdapter().getCountChangeListener().invoke();
        } else {
            throw null;
        }
    }
}
