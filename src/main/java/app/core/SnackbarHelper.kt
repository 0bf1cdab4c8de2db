/*
 * Shows a short TSnackbar whose background is the accent color at partial opacity, with centered
 * white text; colors are resolved through App.get().
 */
package app.core

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.androidadvance.topsnackbar.TSnackbar
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.R

abstract class SnackbarHelper {

    companion object {
        fun show(parentView: View, text: String) {
            // An alpha of 204 out of 255 leaves the background about 80% opaque.
            val transparentAlpha = 204
            val snackbar = TSnackbar.make(parentView, text, TSnackbar.LENGTH_SHORT)
            snackbar.view.setBackgroundColor(ContextCompat.getColor(App.get(), R.color.colorAccent))
            snackbar.view.background.alpha = transparentAlpha
            // The text view is found by the library's own snackbar_text id.
            val textView = snackbar.view.findViewById<TextView>(com.androidadvance.topsnackbar.R.id.snackbar_text)
            textView.setTextColor(ContextCompat.getColor(App.get(), R.color.white))
            textView.gravity = Gravity.CENTER
            snackbar.show()
        }
    }
}
