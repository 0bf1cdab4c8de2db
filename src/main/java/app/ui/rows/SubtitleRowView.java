/*
 * Row view showing only a subtitle and a divider from a RowModel. The typed bindData sets the
 * text, picks the divider height from the section position and tags the view with the model;
 * unlike the detail row, it hides nothing when text is empty.
 */
package app.ui.rows;

import app.R;
import app.model.RowModel;
import app.ui.BaseRowView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SubtitleRowView extends BaseRowView {
    private TextView subtitleView;
    private View dividerView;

    public SubtitleRowView(Context context) {
        super(context);
        inflate(getContext(), R.layout.subtitle_row_view, this);

        subtitleView = findViewById(R.id.subtitle_text);
        dividerView = findViewById(R.id.divider);
    }

    @Override
    public void bindData(Object data) {
        // The cast is unchecked, so an argument that is not a RowModel throws ClassCastException.
        bindData((RowModel) data);
    }

    public void bindData(RowModel data) {
        subtitleView.setText(data.subtitle);

        // The last row of a section gets a different divider height
        ViewGroup.LayoutParams layoutParams = dividerView.getLayoutParams();
        if (data.contentPosition == RowModel.ContentPosition.ContentEnd) {
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.divider_height_end);
        } else {
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.divider_height);
        }

        setTag(R.id.row_data, data);
    }
}
