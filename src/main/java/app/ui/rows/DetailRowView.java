/*
 * Row view filled from a RowModel, with title, subtitle and divider taken from an inflated layout.
 * The Object overload forwards to the typed bindData, which also sizes the divider by content
 * position and tags the view with the model.
 */
package app.ui.rows;

import app.R;
import app.model.RowModel;
import app.ui.BaseRowView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class DetailRowView extends BaseRowView {
    private TextView titleView;
    private TextView subtitleView;
    private View dividerView;

    public DetailRowView(Context context) {
        super(context);
        inflate(getContext(), R.layout.detail_row_view, this);

        titleView = findViewById(R.id.title_text);
        subtitleView = findViewById(R.id.subtitle_text);
        dividerView = findViewById(R.id.divider);
    }

    @Override
    public void bindData(Object data) {
        // The cast is unchecked, so an argument that is not a RowModel throws ClassCastException.
        bindData((RowModel) data);
    }

    public void bindData(RowModel data) {
        titleView.setText(data.title);
        subtitleView.setText(data.subtitle);

        // The last row of a section gets a different divider height
        ViewGroup.LayoutParams layoutParams = dividerView.getLayoutParams();
        if (data.contentPosition == RowModel.ContentPosition.ContentEnd) {
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.divider_height_end);
        } else {
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.divider_height);
        }

        // An empty title is hidden, and shown again when a recycled row gets one.
        if (TextUtils.isEmpty(titleView.getText())) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
        }

        // Keeps the bound model on the view under R.id.row_data, replacing whatever an earlier
        // bind stored.
        setTag(R.id.row_data, data);
    }

    /**
     * Puts the drawable at the subtitle's right end and clears the left, top and bottom slots;
     * setCompoundDrawables draws it at the bounds already set on the drawable.
     */
    public void setCompoundDrawableRight(Drawable image) {
        subtitleView.setCompoundDrawables(null, null, image, null);
    }
}
