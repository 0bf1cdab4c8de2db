package app.ui;

import android.content.Context;
import android.widget.FrameLayout;

/** A list row that inflates its own layout into itself and shows the data it is bound to. */
public abstract class BaseRowView extends FrameLayout {
    public BaseRowView(Context context) {
        super(context);
    }

    public abstract void bindData(Object data);
}
