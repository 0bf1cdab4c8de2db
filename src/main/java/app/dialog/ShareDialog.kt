/*
 * Builds a share sheet for a movie from a four-button layout and wires each button to a share
 * channel, plus an icon button that closes the sheet. Each of the three social buttons starts a
 * MovieShareLauncher with the movie's share URL and title, records the share with EventTracker and
 * sets a Repro user profile value. The link button instead starts the LINK share, posts a
 * CopyUrlEvent on the default EventBus and closes the sheet. The caller gets the built dialog back
 * and shows it itself.
 */
package app.dialog

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import app.analytics.EventTracker
import app.binding.FourButtonBarBinding
import app.core.ShareLauncher
import app.core.MovieShareLauncher
import org.greenrobot.eventbus.EventBus
import app.events.CopyUrlEvent
import com.afollestad.materialdialogs.MaterialDialog
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.model.Movie
import io.repro.android.Repro

object ShareDialog {

    /**
     * The custom view exists only after build, so the buttons are bound inside apply on the built
     * dialog. Inside apply, this is the MaterialDialog, which the close and link handlers receive.
     */
    fun createShareDialog(context: Context, movie: Movie, fragment: Fragment): MaterialDialog =
            MaterialDialog.Builder(context).customView(R.layout.four_button_bar, false).build()
                    .apply {
                        val binding = FourButtonBarBinding.bind(getCustomView())
                        binding.iconButton.setOnClickListener { dismissClick(this, it) }
                        binding.fourthButton.setOnClickListener { shareTwitter(context, movie, fragment, it) } //twitter
                        binding.secondButton.setOnClickListener { shareFacebook(context, movie, fragment, it) } //FB
                        binding.thirdButton.setOnClickListener { shareLine(context, movie, fragment, it) } //line
                        binding.firstButton.setOnClickListener { shareLink(context, movie, fragment, this, it) } //URL
                    }

    private fun dismissClick(dialog: MaterialDialog, view: View) {
        dialog.dismiss()
    }

    private fun shareTwitter(context: Context, movie: Movie, fragment: Fragment, view: View) {
        MovieShareLauncher(context, ShareLauncher.ShareType.TWITTER, movie.urlShare, movie.title, fragment).share()
        EventTracker.trackShare("twitter", "movie", movie.id)
        // The same profile value is written for Twitter, Facebook and LINE, so it records that
        // some social share happened, not which one.
        Repro.setIntUserProfile("video_sns_share_exp", 1)
    }

    private fun shareFacebook(context: Context, movie: Movie, fragment: Fragment, view: View) {
        MovieShareLauncher(context, ShareLauncher.ShareType.FACEBOOK, movie.urlShare, movie.title, fragment).share()
        EventTracker.trackShare("facebook", "movie", movie.id)
        Repro.setIntUserProfile("video_sns_share_exp", 1)

    }

    private fun shareLine(context: Context, movie: Movie, fragment: Fragment, view: View) {
        MovieShareLauncher(context, ShareLauncher.ShareType.LINE, movie.urlShare, movie.title, fragment).share()
        EventTracker.trackShare("line", "movie", movie.id)
        Repro.setIntUserProfile("video_sns_share_exp", 1)

    }

    private fun shareLink(context: Context, movie: Movie, fragment: Fragment, dialog: MaterialDialog, view: View) {
        // Unlike the social buttons, this makes no EventTracker or Repro call. Subscribers on the
        // default EventBus get the CopyUrlEvent, and the sheet closes after the launch.
        MovieShareLauncher(context, ShareLauncher.ShareType.LINK, movie.urlShare, movie.title, fragment).share()
        EventBus.getDefault().post(CopyUrlEvent())
        dialog.dismiss()
    }
}
