/*
 * Exposes the content view's resource id as a constant.
 */
package app.ids;

import com.solbevex.pecoapp.R;

public abstract class ViewIds {
    public static final int contentViewId = R.id.contentView;
}
