/*
 * Stand-in for com.jay.widget.StickyHeadersLinearLayoutManager (sticky-headers layout manager library),
 * which no registry here serves. A vertical LinearLayoutManager that keeps the header of the top section
 * pinned while that header's view is still laid out: the header is shifted down to the list's top edge
 * and pushed up by the next header as it arrives.
 */
package com.jay.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StickyHeadersLinearLayoutManager<T extends RecyclerView.Adapter & StickyHeaders> extends LinearLayoutManager {
    private StickyHeaders headers;

    public StickyHeadersLinearLayoutManager(Context context) {
        super(context);
    }

    public StickyHeadersLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        bind(view.getAdapter());
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        bind(newAdapter);
    }

    private void bind(RecyclerView.Adapter adapter) {
        headers = adapter instanceof StickyHeaders ? (StickyHeaders) adapter : null;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        pinHeader();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        pinHeader();
        return scrolled;
    }

    private void pinHeader() {
        // Horizontal layouts get no pinning here, while the library also keeps headers sticky in
        // horizontal lists.
        if (headers == null || getOrientation() != VERTICAL) return;
        View pinned = null;
        View next = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) continue;
            int position = getPosition(child);
            if (position == RecyclerView.NO_POSITION || !headers.isStickyHeader(position)) continue;
            child.setTranslationY(0f);
            child.setTranslationZ(0f);
            if (getDecoratedTop(child) <= getPaddingTop()) {
                if (pinned != null) pinned.setTranslationY(0f);
                pinned = child;
            } else if (next == null) {
                next = child;
            }
        }
        if (pinned == null) return;
        float offset = getPaddingTop() - getDecoratedTop(pinned);
        if (next != null) {
            offset = Math.min(offset, getDecoratedTop(next) - getDecoratedBottom(pinned));
        }
        pinned.setTranslationY(Math.max(0f, offset));
        pinned.setTranslationZ(1f);
    }
}
