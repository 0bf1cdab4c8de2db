/*
 * Binds the linear_detail layout: a LinearLayout root with thirteen required children, among them
 * text views, row layouts, an image and two IconTextViews. inflate creates the tree and passes it
 * to bind. bind resolves the children one after another in a chain of null checks and builds the
 * binding only when every lookup succeeds. The first failed lookup ends the chain, and its id is
 * reported in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.joanzapata.iconify.widget.IconTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

public final class LinearDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout headerRow;

    @NonNull
    public final TextView labelOne;

    @NonNull
    public final TextView labelTwo;

    @NonNull
    public final LinearLayout rowOne;

    @NonNull
    public final TextView valueOne;

    @NonNull
    public final LinearLayout rowTwo;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final IconTextView iconOne;

    @NonNull
    public final IconTextView iconTwo;

    @NonNull
    public final TextView textOne;

    @NonNull
    public final TextView textTwo;

    @NonNull
    public final LinearLayout footerRow;

    private LinearDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
            @NonNull LinearLayout headerRow, @NonNull TextView labelOne, @NonNull TextView labelTwo,
            @NonNull LinearLayout rowOne, @NonNull TextView valueOne,
            @NonNull LinearLayout rowTwo, @NonNull ImageView icon, @NonNull IconTextView iconOne,
            @NonNull IconTextView iconTwo, @NonNull TextView textOne, @NonNull TextView textTwo,
            @NonNull LinearLayout footerRow) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.headerRow = headerRow;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.rowOne = rowOne;
        this.valueOne = valueOne;
        this.rowTwo = rowTwo;
        this.icon = icon;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.footerRow = footerRow;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LinearDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the new root itself. It is added to parent
        // afterwards only when attachToParent is true.
        View root = inflater.inflate(R.layout.linear_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LinearDetailBinding bind(@NonNull View rootView) {
        // id is reassigned just before each lookup, so the first lookup that returns null leaves
        // its id in place for the final throw. For example, with the title, header row and both
        // labels found but R.id.rowOne absent, the chain stops there and the message gives
        // rowOne's resource name.
        int id = R.id.titleText;
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = R.id.headerRow;
            LinearLayout headerRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (headerRow != null) {
                // labelOne is looked up under R.id.label, not an id named after the field, so the
                // layout must use that id for the first label.
                id = R.id.label;
                TextView labelOne = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (labelOne != null) {
                    id = R.id.labelTwo;
                    TextView labelTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (labelTwo != null) {
                        id = R.id.rowOne;
                        LinearLayout rowOne = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (rowOne != null) {
                            id = R.id.valueOne;
                            TextView valueOne = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (valueOne != null) {
                                id = R.id.rowTwo;
                                LinearLayout rowTwo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (rowTwo != null) {
                                    // icon is found by R.id.thumbnail, and textOne by R.id.caption
                                    // below. These ids also appear in other layouts bound in this
                                    // package, but each search stays inside this root's subtree.
                                    id = R.id.thumbnail;
                                    ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                    if (icon != null) {
                                        id = R.id.iconOne;
                                        // The result is cast to the Iconify IconTextView, so a
                                        // plain TextView at R.id.iconOne would throw
                                        // ClassCastException.
                                        IconTextView iconOne = (IconTextView) ViewBindings.findChildViewById(rootView, id);
                                        if (iconOne != null) {
                                            id = R.id.iconTwo;
                                            IconTextView iconTwo = (IconTextView) ViewBindings.findChildViewById(rootView, id);
                                            if (iconTwo != null) {
                                                id = R.id.caption;
                                                TextView textOne = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (textOne != null) {
                                                    id = R.id.textTwo;
                                                    TextView textTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (textTwo != null) {
                                                        // The footer row uses the layout-specific id
                                                        // R.id.linearDetailFooterRow. As the last lookup, it
                                                        // is reached only after the twelve earlier children
                                                        // were all found.
                                                        id = R.id.linearDetailFooterRow;
                                                        LinearLayout footerRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                        if (footerRow != null) {
                                                            // Arguments are positional, and many share the type
                                                            // TextView or LinearLayout. Keep this order in step
                                                            // with the constructor, because a swap would still
                                                            // compile. The root must be a LinearLayout for the
                                                            // cast.
                                                            return new LinearDetailBinding((LinearLayout) rootView, titleText, headerRow, labelOne, labelTwo, rowOne, valueOne, rowTwo, icon, iconOne, iconTwo, textOne, textTwo, footerRow);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup failed. getResourceName expands id to its full
        // package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
