/*
 * Underlines text by adding the flag while keeping the existing paint flags.
 */
package com.solbevex.pecoapp.extensions

import android.graphics.Paint
import android.widget.TextView

fun TextView.underline() {
   paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}
