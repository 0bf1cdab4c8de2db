/*
 * Declares the data-binding contract for R.layout.item_selectable, a layout with an image and a
 * LinearLayout that displays a Selectable. Unlike the view bindings beside it, it extends
 * ViewDataBinding, inflates through ViewDataBinding.inflateInternal and leaves setSelectable to a
 * concrete subclass.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.solbevex.pecoapp.R;
import com.solbevex.pecoapp.model.Selectable;

public abstract class SelectableImageBinding extends ViewDataBinding {
    protected Selectable selectable;
    public final ImageView imageView;
    public final LinearLayout rootLayout;

    /**
     * Passes its first three arguments straight to ViewDataBinding and keeps only the two child
     * views itself.
     */
    protected SelectableImageBinding(Object obj, View view, int i, ImageView imageView2, LinearLayout linearLayout) {
        super(obj, view, i);
        this.imageView = imageView2;
        this.rootLayout = linearLayout;
    }

    public static SelectableImageBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The default binding component is looked up but not passed on
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, viewGroup, attachToParent, null);
    }

    public static SelectableImageBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object obj) {
        // The cast assumes inflateInternal returns a SelectableImageBinding for this layout; obj
        // is the binding component, which the three-argument overload sets to null.
        return (SelectableImageBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_selectable, viewGroup, attachToParent, obj);
    }

    public abstract void setSelectable(Selectable selectable);
}
