/*
 * Wraps the titled_list layout, a LinearLayout with a title text over a RecyclerView. Both inflate
 * overloads delegate to the three-argument form, which inflates without attaching, adds the view
 * to viewGroup on request and calls bind. bind requires both children, checks the title first, and
 * throws with the resource name of the missing id.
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

public final class TitledListBinding implements ViewBinding {
    public final RecyclerView recyclerView;
    private final LinearLayout root;
    public final TextView titleView;

    private TitledListBinding(LinearLayout linearLayout, TextView textView, RecyclerView recyclerView2) {
        this.root = linearLayout;
        this.titleView = textView;
        this.recyclerView = recyclerView2;
    }

    public static TitledListBinding bind(View view) {
        int i = R.id.titledListTitleView;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.titledListTitleView);
        if (textView != null) {
            i = R.id.titledListRecyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.titledListRecyclerView);
            if (recyclerView != null) {
                return new TitledListBinding((LinearLayout) view, textView, recyclerView);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
    }

    /**
     * This overload has no parent, so the root's layout params are not generated from a container
     * and the view stays detached.
     */
    public static TitledListBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static TitledListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.titled_list, viewGroup, false);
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
