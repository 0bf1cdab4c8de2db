package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;

import j0.a_2;
import j0.b_2;

public final class ListViewBinding implements a_2 {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ListView listView;

    private ListViewBinding(@NonNull LinearLayout rootView, @NonNull ListView listView) {
        this.rootView = rootView;
        this.listView = listView;
    }

    @Override
    @NonNull
    public LinearLayout a() {
        return rootView;
    }

    @NonNull
    public static ListViewBinding bind(@NonNull View rootView) {
        // There is only one required view, so the ID is written twice instead of kept in a
        // variable. A change to one must be made to the other.
        ListView listView = (ListView) b_2.a(rootView, 2131362200);
        if (listView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131362200)));
        }
        // rootView must be a LinearLayout.
        return new ListViewBinding((LinearLayout) rootView, listView);
    }
}
