package com.solbevex.pecoapp.view.widget

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog

/**
 * Progress dialogs shown while a request runs.
 */
object LoadingDialogs {

    /**
     * An indeterminate progress dialog with [text], built but not shown.
     */
    fun create(context: Context, text: String): MaterialDialog =
        MaterialDialog.Builder(context).content(text).progress(true, 0).build()
}
