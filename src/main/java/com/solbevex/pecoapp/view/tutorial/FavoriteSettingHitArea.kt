package com.solbevex.pecoapp.view.tutorial

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

/**
 * The enlarged tap area, with its word, of an animal's check button on the favourite setting page.
 */
class FavoriteSettingHitArea(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    var bindedButton: ImageView? = null
}
