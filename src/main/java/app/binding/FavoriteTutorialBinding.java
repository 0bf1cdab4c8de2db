/*
 * Binds the favorite_tutorial layout and its eight child views to typed fields. inflate creates
 * the view with no parent and passes it to bind. bind checks each ID in turn inside a labelled
 * block and either returns the new binding or leaves the block to throw for the first ID that was
 * not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

/**
 * The favourite-animal tutorial page: a title, a card, and for all, dog and cat a check button
 * with its larger hit area.
 */
public final class FavoriteTutorialBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final ImageView imageView4;
    @NonNull
    public final ImageView allButton;
    @NonNull
    public final ImageView dogButton;
    @NonNull
    public final ImageView catButton;
    /**
     * The three hit areas are typed as plain View, so bind accepts any view class under these IDs
     * without a cast.
     */
    @NonNull
    public final View allHitArea;
    @NonNull
    public final View dogHitArea;
    @NonNull
    public final View catHitArea;

    private FavoriteTutorialBinding(@NonNull FrameLayout rootView, @NonNull TextView textView2,
            @NonNull ImageView imageView4, @NonNull ImageView allButton, @NonNull ImageView dogButton,
            @NonNull ImageView catButton, @NonNull View allHitArea, @NonNull View dogHitArea,
            @NonNull View catHitArea) {
        this.rootView = rootView;
        this.textView2 = textView2;
        this.imageView4 = imageView4;
        this.allButton = allButton;
        this.dogButton = dogButton;
        this.catButton = catButton;
        this.allHitArea = allHitArea;
        this.dogHitArea = dogHitArea;
        this.catHitArea = catHitArea;
    }

    @NonNull
    public static FavoriteTutorialBinding bind(@NonNull View view) {
        // Declared without a value. The first statement of the block assigns it, so it is always
        // set when the throw below reads it.
        int id;
        // A break out of this labelled block skips the return and lands on the throw, with id
        // still naming the lookup that failed. For example, a missing dogButton breaks with id set
        // to R.id.dogButton, after textView2 through allButton were found.
        missingId: {
            id = R.id.textView2;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView2 == null) {
                break missingId;
            }
            id = R.id.imageView4;
            ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, id);
            if (imageView4 == null) {
                break missingId;
            }
            id = R.id.allButton;
            ImageView allButton = (ImageView) ViewBindings.findChildViewById(view, id);
            if (allButton == null) {
                break missingId;
            }
            id = R.id.dogButton;
            ImageView dogButton = (ImageView) ViewBindings.findChildViewById(view, id);
            if (dogButton == null) {
                break missingId;
            }
            id = R.id.catButton;
            ImageView catButton = (ImageView) ViewBindings.findChildViewById(view, id);
            if (catButton == null) {
                break missingId;
            }
            id = R.id.allHitArea;
            View allHitArea = ViewBindings.findChildViewById(view, id);
            if (allHitArea == null) {
                break missingId;
            }
            id = R.id.dogHitArea;
            View dogHitArea = ViewBindings.findChildViewById(view, id);
            if (dogHitArea == null) {
                break missingId;
            }
            id = R.id.catHitArea;
            View catHitArea = ViewBindings.findChildViewById(view, id);
            if (catHitArea == null) {
                break missingId;
            }
            // All eight lookups succeeded. The root is cast to FrameLayout without a check, so
            // another root type throws ClassCastException.
            return new FavoriteTutorialBinding((FrameLayout) view, textView2, imageView4, allButton,
                    dogButton, catButton, allHitArea, dogHitArea, catHitArea);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static FavoriteTutorialBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Only this parent-less form exists here, so the root is never attached and its layout
        // attributes are ignored until a caller adds it to a container.
        return bind(layoutInflater.inflate(R.layout.favorite_tutorial, null, false));
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
