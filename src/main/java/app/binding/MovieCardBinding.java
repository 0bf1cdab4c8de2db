/*
 * Binds a LinearLayout card made of a plain image, a reaction count text, a RecyclerView, an
 * AspectRatioImageView, a title text and two FrameLayout containers. inflate builds
 * R.layout.movie_card, adds it to the given parent only if asked, and calls bind. bind resolves
 * seven ids one after another and creates the binding only when all are present, so a returned
 * binding has no null child. Any gap makes it throw with the name of the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solbevex.pecoapp.R;
import com.solbevex.pecoapp.utils.AspectRatioImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MovieCardBinding implements ViewBinding {
    public final FrameLayout headerContainer;
    public final ImageView imageView;
    public final TextView titleView;
    public final RecyclerView recyclerView;
    private final LinearLayout root;
    public final TextView reactionCountView;
    public final FrameLayout footerContainer;
    public final AspectRatioImageView aspectImageView;

    /**
     * The constructor takes views in bind's lookup order, not field order; textView is the
     * reaction count and textView2 the title, and both FrameLayouts share a type, so a swapped
     * argument would silently cross-wire fields.
     */
    private MovieCardBinding(LinearLayout linearLayout, ImageView imageView2, TextView textView, RecyclerView recyclerView2, AspectRatioImageView aspectRatioImageView, FrameLayout frameLayout, TextView textView2, FrameLayout frameLayout2) {
        this.root = linearLayout;
        this.imageView = imageView2;
        this.reactionCountView = textView;
        this.recyclerView = recyclerView2;
        this.aspectImageView = aspectRatioImageView;
        this.headerContainer = frameLayout;
        this.titleView = textView2;
        this.footerContainer = frameLayout2;
    }

    public static MovieCardBinding bind(View view) {
        // Lookups run in the order shown; if only aspectImageView were missing, i would hold
        // R.id.aspectImageView at the throw.
        int i = R.id.movieCardImageView;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.movieCardImageView);
        if (imageView != null) {
            i = R.id.reactionCountView;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.reactionCountView);
            if (textView != null) {
                i = R.id.movieCardRecyclerView;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.movieCardRecyclerView);
                if (recyclerView != null) {
                    i = R.id.aspectImageView;
                    AspectRatioImageView aspectRatioImageView = (AspectRatioImageView) ViewBindings.findChildViewById(view, R.id.aspectImageView);
                    if (aspectRatioImageView != null) {
                        i = R.id.headerContainer;
                        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.headerContainer);
                        if (frameLayout != null) {
                            // titleView is filled from R.id.valueText, so the layout must give the
                            // title text that id rather than one named for a title.
                            i = R.id.valueText;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.valueText);
                            if (textView2 != null) {
                                i = R.id.footerContainer;
                                FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(view, R.id.footerContainer);
                                if (frameLayout2 != null) {
                                    return new MovieCardBinding((LinearLayout) view, imageView, textView, recyclerView, aspectRatioImageView, frameLayout, textView2, frameLayout2);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
    }

    public static MovieCardBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.movie_card, viewGroup, false);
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
