/*
 * Lets a plain Dialog use AppCompat theming and widgets by routing content views, titles, view
 * lookup, menus, window features and lifecycle callbacks to an AppCompatDelegate. getDelegate
 * creates the delegate lazily. The constructor gives it the resolved theme and calls its onCreate,
 * and dismiss destroys it. Key events pass through KeyEventDispatcher, which calls back into the
 * Dialog's own dispatch.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.KeyEventDispatcher;

import androidx.appcompat.view.ActionMode;

public abstract class DelegatingDialog extends Dialog implements AppCompatCallback {
    private AppCompatDelegate delegate;
    /**
     * Calls super.dispatchKeyEvent directly, so the dispatcher does not re-enter the
     * dispatchKeyEvent override below.
     */
    private final KeyEventDispatcher.Component keyEventCallback = new KeyEventDispatcher.Component() {
        @Override
        public boolean superDispatchKeyEvent(KeyEvent event) {
            return DelegatingDialog.this.superDispatchKeyEvent(event);
        }
    };

    public void setContentView(int layoutResID) {
        getDelegate().setContentView(layoutResID);
    }

    public void setTitle(CharSequence title) {
        super.setTitle(title);
        getDelegate().setTitle(title);
    }

    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }

    /**
     * The delegate receives the resolved string rather than the resource id.
     */
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        getDelegate().setTitle(getContext().getString(titleId));
    }

    public DelegatingDialog(Context context, int themeResId) {
        // A theme id of 0 is replaced by the context theme's dialogTheme attribute, and the same
        // resolved id goes to the delegate.
        super(context, resolveThemeId(context, themeResId));
        AppCompatDelegate delegate = getDelegate();
        delegate.setTheme(resolveThemeId(context, themeResId));
        delegate.onCreate(null);
    }

    private static int resolveThemeId(Context context, int themeId) {
        if (themeId == 0) {
            TypedValue typedValue = new TypedValue();
            // Passing true follows references, so resourceId holds the final style resource.
            context.getTheme().resolveAttribute(androidx.appcompat.R.attr.dialogTheme, typedValue, true);
            return typedValue.resourceId;
        }
        return themeId;
    }

    public AppCompatDelegate getDelegate() {
        if (this.delegate == null) {
            // Created on first use, which can already happen inside the constructor.
            this.delegate = AppCompatDelegate.create(this, this);
        }
        return this.delegate;
    }

    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().addContentView(view, params);
    }

    boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    public boolean supportRequestWindowFeature(int featureId) {
        return getDelegate().requestWindowFeature(featureId);
    }

    /**
     * The delegate is destroyed after every dismiss.
     */
    public void dismiss() {
        super.dismiss();
        getDelegate().onDestroy();
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        View decor = getWindow().getDecorView();
        return KeyEventDispatcher.dispatchKeyEvent(this.keyEventCallback, decor, this, event);
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {
    }

    @Override
    public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
        return null;
    }

    /**
     * The content is set through the delegate, so view lookup goes through it as well.
     */
    public View findViewById(int id) {
        return getDelegate().findViewById(id);
    }

    public void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate so that AppCompat's inflater factory is in place before
        // any layout is inflated.
        getDelegate().installViewFactory();
        super.onCreate(savedInstanceState);
        getDelegate().onCreate(savedInstanceState);
    }

    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }
}
