// Stand-in for the ViewPager2 variant of com.romandanylyk:pageindicatorview (not served by the registry).
// Only the members the app calls: the same dots as PageIndicatorView, bound to a ViewPager2.
package com.rd;

import android.content.Context;
import android.util.AttributeSet;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class PageIndicatorView2 extends PageIndicatorView {
    public PageIndicatorView2(Context context) {
        super(context);
    }

    public PageIndicatorView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager2 pager) {
        if (pager == null) {
            setCount(0);
            return;
        }
        RecyclerView.Adapter<?> adapter = pager.getAdapter();
        setCount(adapter == null ? 0 : adapter.getItemCount());
        setSelection(pager.getCurrentItem());
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                RecyclerView.Adapter<?> a = pager.getAdapter();
                setCount(a == null ? 0 : a.getItemCount());
                setSelection(position);
            }
        });
    }
}
