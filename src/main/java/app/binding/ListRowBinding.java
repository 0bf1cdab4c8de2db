/*
 * Wraps a LinearLayout that holds a caption text above a RecyclerView. inflate builds
 * R.layout.list_row without attaching it, adds it to viewGroup only on request, then calls bind.
 * bind requires both children and otherwise throws naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

public final class ListRowBinding implements ViewBinding {
    private final LinearLayout root;
    public final RecyclerView recyclerView;
    public final TextView titleView;

    private ListRowBinding(LinearLayout linearLayout, TextView textView, RecyclerView recyclerView2) {
        this.root = linearLayout;
        this.titleView = textView;
        this.recyclerView = recyclerView2;
    }

    public static ListRowBinding bind(View view) {
        // titleView is looked up by R.id.linearPairCaption and the list by
        // R.id.listRowRecyclerView; the caption is checked first, so when both are absent the
        // message names the caption.
        int i = R.id.linearPairCaption;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.linearPairCaption);
        if (textView != null) {
            i = R.id.listRowRecyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.listRowRecyclerView);
            if (recyclerView != null) {
                return new ListRowBinding((LinearLayout) view, textView, recyclerView);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
    }

    public static ListRowBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.list_row, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }
}
