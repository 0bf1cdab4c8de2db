// Stand-in for nshmura's RecyclerTabLayout (com.nshmura:recyclertablayout, served only by the
// retired JCenter): a horizontal RecyclerView of tab titles that follows a ViewPager. Each tab
// shows the adapter's page title; the current page's tab is selected and scrolled into view, and a
// tap on a tab moves the pager to that page.
package com.nshmura.recyclertablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class RecyclerTabLayout extends RecyclerView {
    private ViewPager viewPager;
    private int selected;

    public RecyclerTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The library's rtl_ layout attributes (indicator, tab text appearance, padding) are not read
     * here; tabs get a fixed 12dp padding and no indicator is drawn.
     */
    public RecyclerTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setUpWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        selected = viewPager.getCurrentItem();
        setAdapter(new TabAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        viewPager.addOnAdapterChangeListener((pager, oldAdapter, newAdapter) -> {
            if (getAdapter() != null) getAdapter().notifyDataSetChanged();
        });
        scrollToPosition(selected);
    }

    /**
     * The library slides its indicator with the pager's scroll offset; here the tab only changes
     * once a page is selected, and the list jumps to it without animation.
     */
    private void select(int position) {
        int previous = selected;
        selected = position;
        if (getAdapter() != null) {
            getAdapter().notifyItemChanged(previous);
            getAdapter().notifyItemChanged(position);
        }
        scrollToPosition(position);
    }

    private class TabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tab = new TextView(parent.getContext());
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    parent.getResources().getDisplayMetrics());
            tab.setPadding(padding, padding, padding, padding);
            tab.setGravity(Gravity.CENTER);
            tab.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(tab) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView tab = (TextView) holder.itemView;
            PagerAdapter adapter = viewPager.getAdapter();
            tab.setText(adapter == null ? null : adapter.getPageTitle(position));
            tab.setSelected(position == selected);
            tab.setOnClickListener(v -> viewPager.setCurrentItem(holder.getAdapterPosition(), true));
        }

        @Override
        public int getItemCount() {
            PagerAdapter adapter = viewPager.getAdapter();
            return adapter == null ? 0 : adapter.getCount();
        }
    }
}
