/*
 * Row view holding only a title text view, filled from the RowModel's title on each bind.
 */
package app.ui.rows;

import app.R;
import app.model.RowModel;
import app.ui.BaseRowView;

import android.content.Context;
import android.widget.TextView;

public class TitleItemView extends BaseRowView {
    private TextView titleView;

    public TitleItemView(Context context) {
        super(context);
        inflate(getContext(), R.layout.title_item_view, this);

        titleView = findViewById(R.id.title_text);
    }

    @Override
    public void bindData(Object data) {
        // The cast is unchecked and the call forwards; unlike the detail and subtitle rows,
        // binding sets no tag and no divider.
        bindData((RowModel) data);
    }

    public void bindData(RowModel data) {
        titleView.setText(data.title);
    }
}
