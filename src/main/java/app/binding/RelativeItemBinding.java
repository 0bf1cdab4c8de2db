/*
 * Binds a RelativeLayout item with thirteen required children: texts, an icon, an
 * AspectRatioImageView, rows, two plain dividers and a badge. Only bind is offered: it takes an
 * already inflated root and resolves the children in a fixed chain of null checks. It builds the
 * binding once every child is found. The first missing child stops the chain, and its id is
 * reported in a NullPointerException.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solbevex.pecoapp.R;
import com.solbevex.pecoapp.utils.AspectRatioImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RelativeItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final LinearLayout infoRow;

    @NonNull
    public final TextView infoValue;

    @NonNull
    public final View divider;

    @NonNull
    public final AspectRatioImageView photo;

    @NonNull
    public final TextView caption;

    @NonNull
    public final LinearLayout footerRow;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final View footerDivider;

    @NonNull
    public final TextView actionLabel;

    @NonNull
    public final TextView badge;

    /**
     * Private, so instances come only from bind with every view already checked non-null.
     */
    private RelativeItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView title,
            @NonNull TextView subtitle, @NonNull ImageView icon, @NonNull LinearLayout infoRow,
            @NonNull TextView infoValue, @NonNull View divider, @NonNull AspectRatioImageView photo,
            @NonNull TextView caption, @NonNull LinearLayout footerRow,
            @NonNull TextView footerText, @NonNull View footerDivider,
            @NonNull TextView actionLabel, @NonNull TextView badge) {
        this.rootView = rootView;
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
        this.infoRow = infoRow;
        this.infoValue = infoValue;
        this.divider = divider;
        this.photo = photo;
        this.caption = caption;
        this.footerRow = footerRow;
        this.footerText = footerText;
        this.footerDivider = footerDivider;
        this.actionLabel = actionLabel;
        this.badge = badge;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RelativeItemBinding bind(@NonNull View rootView) {
        // id is set before every lookup and left untouched on failure, so the final throw names
        // the failed step. With the first eight children found and R.id.footerRow absent, the
        // message reports footerRow, and the later ids are never searched.
        int id = R.id.title;
        TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (title != null) {
            id = R.id.subtitle;
            TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitle != null) {
                id = R.id.icon;
                ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (icon != null) {
                    id = R.id.infoRow;
                    LinearLayout infoRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (infoRow != null) {
                        id = R.id.infoValue;
                        TextView infoValue = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (infoValue != null) {
                            id = R.id.divider;
                            // divider, and footerDivider below, are kept as plain View with no
                            // cast, so any view type at these ids is accepted.
                            View divider = ViewBindings.findChildViewById(rootView, id);
                            if (divider != null) {
                                id = R.id.thumbnail;
                                // photo is found by R.id.thumbnail, an id also used in other
                                // layouts here. The cast requires an AspectRatioImageView at that
                                // id, or ClassCastException follows.
                                AspectRatioImageView photo = (AspectRatioImageView) ViewBindings.findChildViewById(rootView, id);
                                if (photo != null) {
                                    // The caption uses the layout-specific id
                                    // R.id.relativeItemCaption rather than a shared one.
                                    id = R.id.relativeItemCaption;
                                    TextView caption = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (caption != null) {
                                        id = R.id.footerRow;
                                        LinearLayout footerRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (footerRow != null) {
                                            id = R.id.footerText;
                                            TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (footerText != null) {
                                                id = R.id.footerDivider;
                                                View footerDivider = ViewBindings.findChildViewById(rootView, id);
                                                if (footerDivider != null) {
                                                    // actionLabel and badge are the last two lookups, so
                                                    // a missing badge is reported only after all twelve
                                                    // earlier children were found.
                                                    id = R.id.actionLabel;
                                                    TextView actionLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (actionLabel != null) {
                                                        id = R.id.badge;
                                                        TextView badge = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (badge != null) {
                                                            // Arguments are positional, and many share the type
                                                            // TextView or LinearLayout. Keep this order in step
                                                            // with the constructor, because a swap would still
                                                            // compile. The root must be a RelativeLayout.
                                                            return new RelativeItemBinding((RelativeLayout) rootView, title, subtitle, icon, infoRow, infoValue, divider, photo, caption, footerRow, footerText, footerDivider, actionLabel, badge);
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
        // Control reaches here only when a lookup returned null. getResourceName expands id to its
        // full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
