/*
 * Adapts a list of RowModels for a RecyclerView, with an optional header at position 0.
 * getItemIndex maps adapter positions to list indices, and view type, click handling and binding
 * all go through it. That way they agree on the one-slot offset the header adds. The header row is
 * an empty FrameLayout that receives the stored header view on bind. Each row view gets its click
 * listeners once, at creation, and they read the row's position at tap time.
 */
package app.rowadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.model.RowModel;
import app.ui.rows.DetailRowView;

/**
 * Shows RowModels as DetailRowViews, below an optional header row (position 0) that holds the view
 * given to addHeaderView. Taps and long presses on a row go to the listeners with the row's view.
 */
public class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ROW = 0;

    private final Context context;
    private final List<RowModel> items;
    private final boolean hasHeader;
    private View headerView;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public RowAdapter(Context context, List<RowModel> items, boolean hasHeader) {
        this.context = context;
        this.items = items;
        this.hasHeader = hasHeader;
    }

    public List<RowModel> getItems() {
        return items;
    }

    /** The index in getItems() of an adapter position; -1 for the header row. */
    public int getItemIndex(int position) {
        // With a header, position 0 maps to -1 and position 3 to index 2. Without one, positions
        // and indices are equal.
        return hasHeader ? position - 1 : position;
    }

    public void addHeaderView(View view) {
        headerView = view;
        // Without a header there is no row 0 to refresh, so the view is stored but never shown.
        if (hasHeader) {
            notifyItemChanged(0);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // The list size plus one for the header; for example, 5 items with a header give 6
        // positions.
        return items.size() + (hasHeader ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // A negative index occurs only at position 0 when hasHeader is set, so that is the only
        // header slot.
        return getItemIndex(position) < 0 ? TYPE_HEADER : TYPE_ROW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == TYPE_HEADER ? new FrameLayout(context) : new DetailRowView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        if (viewType == TYPE_ROW) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reading the position at tap time keeps the index right after the holder is
                    // rebound. A NO_POSITION of -1 gives -1, or -2 with a header, so the tap is
                    // ignored.
                    int index = getItemIndex(holder.getAdapterPosition());
                    if (onItemClickListener != null && index >= 0) {
                        onItemClickListener.onClickItem(v, items.get(index), index);
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int index = getItemIndex(holder.getAdapterPosition());
                    // Returning false leaves the long press unconsumed when no listener handles
                    // it.
                    if (onItemLongClickListener == null || index < 0) {
                        return false;
                    }
                    onItemLongClickListener.onLongClickItem(v, items.get(index), index);
                    return true;
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int index = getItemIndex(position);
        if (index >= 0) {
            ((DetailRowView) holder.itemView).bindData(items.get(index));
            return;
        }
        FrameLayout frame = (FrameLayout) holder.itemView;
        // Emptying the frame first keeps a rebind from adding the header twice.
        frame.removeAllViews();
        if (headerView != null) {
            // A view can have only one parent, so the header is detached from any earlier frame.
            // Otherwise addView would throw.
            if (headerView.getParent() != null) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            frame.addView(headerView);
        }
    }

    public interface OnItemClickListener {
        /**
         * rowId receives the list index, excluding the header, widened to long.
         */
        void onClickItem(View view, RowModel item, long rowId);
    }

    public interface OnItemLongClickListener {
        void onLongClickItem(View view, RowModel item, long rowId);
    }
}
