/*
 * Forwards adapter change events to EmptyRecyclerView.checkIfEmpty for the view given at
 * construction. Only full changes, insertions and removals trigger the call; item updates and
 * moves keep the default observer behaviour.
 */
package com.solbevex.pecoapp.utils;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyRecyclerViewObserver extends RecyclerView.AdapterDataObserver {

    final EmptyRecyclerView recyclerView;

    /**
     * Package-private, so only code in this package can create and attach it.
     */
    EmptyRecyclerViewObserver(EmptyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        EmptyRecyclerView.checkIfEmpty(recyclerView);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        EmptyRecyclerView.checkIfEmpty(recyclerView);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        EmptyRecyclerView.checkIfEmpty(recyclerView);
    }
}
