/*
 * A data-binding class that shows the label of a Selectable in a TextView. It extends
 * SelectableImageBinding, which receives the root layout and the image view. Setting the variable
 * marks the binding dirty and requests a rebind. executeBindings later reads and clears the dirty
 * bits under the object lock and writes the text only when a relevant bit was set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.solbevex.pecoapp.R;
import com.solbevex.pecoapp.model.Selectable;

public class SelectableLabelBinding extends SelectableImageBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // bit 0: selectable changed, bit 1: full rebind requested
    private long mDirtyFlags;
    @NonNull
    private final TextView labelView;

    static {
        sViewsWithIds = new SparseIntArray();
        // mapBindings fills a three-slot array. This map puts the view with the selectableImage ID
        // in slot 2, while slots 0 and 1 hold the root and the label.
        sViewsWithIds.put(R.id.selectableImage, 2);
    }

    public SelectableLabelBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, sViewsWithIds));
    }

    private SelectableLabelBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        super(bindingComponent, view, 0, (ImageView) objArr[2], (LinearLayout) objArr[0]);
        this.mDirtyFlags = -1L;
        this.rootLayout.setTag(null);
        this.labelView = (TextView) objArr[1];
        this.labelView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        String str;
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing the flags together under the lock means a setSelectable call
            // that arrives during a binding pass sets a fresh bit and gets another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        Selectable currentSelectable = this.selectable;
        // For example, after setSelectable the flags are 1 and changed is 1, so the text is set to
        // getLabel(); with a null selectable it is set to null. With flags of 0, the view is left
        // as it is.
        long changed = dirtyFlags & 3;
        if (changed == 0 || currentSelectable == null) {
            str = null;
        } else {
            str = currentSelectable.getLabel();
        }
        if (changed != 0) {
            TextViewBindingAdapter.setText(this.labelView, str);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public void setSelectable(@Nullable Selectable selectable) {
        this.selectable = selectable;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable ID 1 is accepted and any other ID returns false. A value that is not a
        // Selectable fails the cast.
        if (variableId != 1) {
            return false;
        }
        setSelectable((Selectable) variable);
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
