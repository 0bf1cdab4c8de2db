/*
 * Gives typed access to the views of the comment_sheet layout. Both inflate overloads inflate the
 * layout without letting the inflater attach it, add it to the parent by hand when asked, and hand
 * the new root to bind. bind looks up the eight child views, casts the root to FrameLayout and
 * builds the object, or throws naming the first ID it could not find. Every call produces a new
 * binding, and nothing is cached or shared between instances.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;
import com.solbevex.pecoapp.utils.EmptyRecyclerView;

/**
 * View binding for comment_sheet, with a FrameLayout root. The comment list is an
 * EmptyRecyclerView, and iconView comes from the id toolbarIcon.
 */
public final class CommentSheetBinding implements ViewBinding {
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final Button sendButton;
    @NonNull
    public final TextView emptyLabel;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final EditText commentField;
    /**
     * Declared as EmptyRecyclerView, the type bind casts to, so callers reach that class's API
     * without casting.
     */
    @NonNull
    public final EmptyRecyclerView commentList;
    /**
     * Kept private and exposed only through getRoot. It is the same view bind received, cast to
     * FrameLayout, so a layout with any other root type fails in bind with ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView statusView;

    /**
     * Parameters run in lookup order rather than field declaration order, and each is stored in
     * the field for that view.
     */
    private CommentSheetBinding(@NonNull FrameLayout frameLayout, @NonNull ImageButton imageButton, @NonNull EditText editText, @NonNull EmptyRecyclerView emptyRecyclerView, @NonNull TextView textView, @NonNull Button button, @NonNull Toolbar toolbar2, @NonNull ImageView imageView, @NonNull TextView textView2) {
        this.rootView = frameLayout;
        this.backButton = imageButton;
        this.commentField = editText;
        this.commentList = emptyRecyclerView;
        this.emptyLabel = textView;
        this.sendButton = button;
        this.toolbar = toolbar2;
        this.iconView = imageView;
        this.statusView = textView2;
    }

    @NonNull
    public static CommentSheetBinding bind(@NonNull View view) {
        // Eight lookups run in a fixed order: backButton, commentField, commentList, emptyLabel,
        // sendButton, toolbar, toolbarIcon, statusView. i always names the first view not found.
        int i = R.id.backButton;
        ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.backButton);
        // Each lookup is nested inside the previous success, so a missing view stops the search at
        // once and the later IDs are never queried.
        if (imageButton != null) {
            i = R.id.commentField;
            EditText editText = (EditText) ViewBindings.findChildViewById(view, R.id.commentField);
            if (editText != null) {
                i = R.id.commentList;
                // The cast requires this child to be an EmptyRecyclerView; a plain RecyclerView
                // throws ClassCastException.
                EmptyRecyclerView emptyRecyclerView = (EmptyRecyclerView) ViewBindings.findChildViewById(view, R.id.commentList);
                if (emptyRecyclerView != null) {
                    i = R.id.emptyLabel;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.emptyLabel);
                    if (textView != null) {
                        i = R.id.sendButton;
                        Button button = (Button) ViewBindings.findChildViewById(view, R.id.sendButton);
                        if (button != null) {
                            i = R.id.toolbar;
                            Toolbar toolbar2 = (Toolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
                            if (toolbar2 != null) {
                                i = R.id.toolbarIcon;
                                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.toolbarIcon);
                                if (imageView != null) {
                                    i = R.id.statusView;
                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.statusView);
                                    if (textView2 != null) {
                                        // Arguments follow the constructor's parameter order.
                                        // emptyLabel and statusView are both TextViews, so
                                        // swapping them would compile silently.
                                        return new CommentSheetBinding((FrameLayout) view, imageButton, editText, emptyRecyclerView, textView, button, toolbar2, imageView, textView2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the stored ID into its
        // full resource name, so a sheet lacking its toolbar, for example, fails with a message
        // ending in id/toolbar rather than a raw integer.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static CommentSheetBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent and leaves the root detached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static CommentSheetBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // When attachToParent is true, viewGroup must be non-null for the addView call.
        View inflate = layoutInflater.inflate(R.layout.comment_sheet, viewGroup, false);
        // The view is added before bind runs, so if bind throws, the parent keeps a child that has
        // no binding.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the FrameLayout passed in by bind, which is the inflated layout root.
        return this.rootView;
    }
}
