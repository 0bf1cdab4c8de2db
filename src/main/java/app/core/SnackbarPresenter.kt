package app.core

import android.app.Activity
import app.notice.ActivityCleanup
import app.notice.NoticeStyle
import com.solbevex.pecoapp.R

/**
 * Shows a green notice over the given Activity.
 */
class SnackbarPresenter(private val activity: Activity) {

    private var snackbar: ActivityCleanup? = null

    /**
     * Cancels any notice that is showing and shows one with the given [message].
     */
    fun show(message: String) {
        // Cancels every notice, not only this presenter's, so at most one shows at a time.
        ActivityCleanup.cancelAll()

        // The bottom margin is 50dp in pixels: 150 px at density 3.0. If make returns null,
        // nothing is shown.
        val notice = ActivityCleanup.make(
            activity,
            message,
            NoticeStyle.Builder()
                .textColor(R.color.white)
                .backgroundColor(R.color.bright_green_text_color)
                .bottomMargin((50 * activity.resources.displayMetrics.density).toInt())
                .textSize(14)
                .build()
        )
        snackbar = notice
        notice?.show()
    }
}
