package app.core

import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.solbevex.pecoapp.R
import app.ui.BaseActivity

object ToolbarHelper {
    /**
     * Finishes the activity when the home item is selected and returns whether it was handled.
     */
    fun handleHomeItem(activity: BaseActivity, item: MenuItem?): Boolean {
        // A null item compares unequal here, so it is reported as not handled.
        if (item?.itemId == android.R.id.home) {
            activity.finish()
            return true
        }
        return false
    }

    /**
     * Sets the toolbar as the activity's action bar and, if titleText is given,
     * puts it into the toolbar's title view.
     */
    fun setupToolbar(activity: BaseActivity, toolbar: Toolbar, titleText: String? = null) {
        activity.setSupportActionBar(toolbar)
        // Throws if setSupportActionBar left no action bar.
        activity.supportActionBar!!.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setDisplayShowTitleEnabled(false)
        }
        if (titleText != null) {
            // The title view is looked up inside the toolbar. A layout without it silently keeps
            // its title unset.
            toolbar.findViewById<TextView?>(R.id.toolbar_title)?.text = titleText
        }
    }

    /**
     * Sets the toolbar as the activity's action bar and shows the toolbar logo.
     */
    fun setupPlainToolbar(activity: BaseActivity, toolbar: Toolbar) {
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar!!.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setDisplayShowTitleEnabled(false)
        }
        // Looked up in the whole activity, not just the toolbar. A missing logo view is ignored.
        activity.findViewById<View?>(R.id.toolbar_logo)?.visibility = View.VISIBLE
    }

}
