package app.core

import android.app.Activity
import de.keyboardsurfer.android.widget.crouton.Crouton
import de.keyboardsurfer.android.widget.crouton.Style
import com.solbevex.pecoapp.R

/**
 * Shows a green notice over the given Activity.
 */
class CroutonPresenter(private val activity: Activity) {

    private var crouton: Crouton? = null

    /**
     * Cancels any notice that is showing and shows one with the given [message].
     */
    fun show(message: String) {
        // Cancels every notice, not only this presenter's, so at most one shows at a time.
        Crouton.cancelAllCroutons()

        // Crouton shows the notice at the top of the activity's content; it has no bottom margin.
        val notice = Crouton.makeText(
            activity,
            message,
            Style.Builder()
                .setTextColor(R.color.white)
                .setBackgroundColor(R.color.bright_green_text_color)
                .setTextSize(14)
                .build()
        )
        crouton = notice
        notice?.show()
    }
}
