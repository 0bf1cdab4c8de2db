/*
 * Keeps a placeholder view and the list in opposite visibility, judged by the adapter's item
 * count. setAdapter moves one shared observer from the old adapter to the new one and rechecks,
 * and setEmptyView rechecks once the placeholder is known, so the two calls work in either order.
 */
package com.solbevex.pecoapp.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that shows its empty view, and hides itself, while its adapter has no items.
 */
public class EmptyRecyclerView extends RecyclerView {

    private final EmptyRecyclerViewObserver observer = new EmptyRecyclerViewObserver(this);
    private View emptyView;

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static void checkIfEmpty(EmptyRecyclerView recyclerView) {
        Adapter<?> adapter = recyclerView.getAdapter();
        // With no empty view or no adapter yet, both visibilities are left as they are.
        if (recyclerView.emptyView != null && adapter != null) {
            boolean empty = adapter.getItemCount() == 0;
            recyclerView.emptyView.setVisibility(empty ? VISIBLE : GONE);
            recyclerView.setVisibility(empty ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter<?> oldAdapter = getAdapter();
        // Unregistering first stops a replaced adapter from still reporting its changes to this
        // view's observer.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        checkIfEmpty(this);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty(this);
    }
}
