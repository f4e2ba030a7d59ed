/*
 * Click handler for one cafe row that lowers (id 0) or raises (id 1) a GoodsItem's count. It shows
 * the new value in tvCount and then calls the adapter's count-change listener. Unlike the coffee
 * row, it changes no icon.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import by.st.dp.beans.goods.coffee.GoodsItem;
import by.st.drivepay.R;

import app.goods.adapters.rows.CafeAdapter.CafeItemHolder;

public final class GoodsCountListener implements View.OnClickListener {
    // 0 decreases the count, 1 increases it.
    public final int id;
    public final Object target;
    public final Object item;

    public GoodsCountListener(int id, Object target, Object item) {
        this.id = id;
        this.target = target;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        int i = this.id;
        CafeItemHolder holder;
        if (i == 0) {
            // The decrease stops at zero. At 0 the count stays the same, but the text is still
            // rewritten and the listener still fires.
            if (((GoodsItem) this.item).getCount() != 0) {
                ((GoodsItem) this.item).setCount(((GoodsItem) this.item).getCount() - 1);
            }
            holder = (CafeItemHolder) this.target;
            View view2 = holder.itemView;
            TextView textView = (TextView) view2.findViewById(R.id.tvCount);
            textView.setText(String.valueOf(((GoodsItem) this.item).getCount()));
            holder.getAdapter().getCountChangeListener().invoke();
        } else if (i == 1) {
            ((GoodsItem) this.item).setCount(((GoodsItem) this.item).getCount() + 1);
            CafeItemHolder holder2 = (CafeItemHolder) this.target;
            View view3 = holder2.itemView;
            TextView textView2 = (TextView) view3.findViewById(R.id.tvCount);
            textView2.setText(String.valueOf(((GoodsItem) this.item).getCount()));
            holder2.getAdapter().getCountChangeListener().invoke();
        } else {
            throw null;
        }
    }
}
