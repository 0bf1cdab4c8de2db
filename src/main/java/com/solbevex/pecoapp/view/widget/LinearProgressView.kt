/*
 * A ProgressBar subclass adding no behaviour of its own.
 */
package com.solbevex.pecoapp.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

class LinearProgressView @JvmOverloads constructor(context: Context, attrs : AttributeSet?) : ProgressBar(context, attrs)
