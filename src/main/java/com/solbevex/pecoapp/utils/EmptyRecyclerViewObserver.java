package com.solbevex.pecoapp.utils;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Re-checks the owning view after each overridden callback. The check always runs after the super
 * call.
 */
public final class EmptyRecyclerViewObserver extends RecyclerView.j_2 {

    final EmptyRecyclerView recyclerView;

    EmptyRecyclerViewObserver(EmptyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void a() {
        super.a();
        EmptyRecyclerView.checkIfEmpty(recyclerView);
    }

    @Override
    public void d(int positionStart, int itemCount) {
        // The range arguments go only to super; checkIfEmpty gets only the view.
        super.d(positionStart, itemCount);
        EmptyRecyclerView.checkIfEmpty(recyclerView);
    }

    @Override
    public void f(int positionStart, int itemCount) {
        super.f(positionStart, itemCount);
        EmptyRecyclerView.checkIfEmpty(recyclerView);
    }
}
