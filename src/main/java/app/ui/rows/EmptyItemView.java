/*
 * Row view that only inflates a fixed layout; binding accepts a RowModel but reads nothing from
 * it, so every bind leaves the view unchanged.
 */
package app.ui.rows;

import app.R;
import app.model.RowModel;
import app.ui.BaseRowView;

import android.content.Context;

public class EmptyItemView extends BaseRowView {
    public EmptyItemView(Context context) {
        super(context);
        inflate(getContext(), R.layout.empty_item_view, this);
    }

    @Override
    public void bindData(Object data) {
        bindData((RowModel) data);
    }

    public void bindData(RowModel data) {
    }
}
