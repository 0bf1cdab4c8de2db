/*
 * Shows a YouTube video row with a title, a comment and a thumbnail loaded through the YouTube
 * player library. The thumbnail view is initialized asynchronously and, on success, its loader is
 * pointed at the content's youtubeId. A tap on the thumbnail opens YouTubeActivity when the
 * YouTube API service is available. Otherwise it opens the plain watch URL through App.
 */
package app.ui.content

import android.content.Context
import android.content.Intent
import android.view.View
import com.google.android.youtube.player.YouTubeThumbnailView
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.model.Article
import com.solbevex.pecoapp.model.Content
import com.solbevex.pecoapp.model.MovieContent
import com.solbevex.pecoapp.view.article.YouTubeActivity
import app.binding.VideoItemBinding
import com.google.android.youtube.player.YouTubeApiServiceUtil
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubeThumbnailLoader

class MovieContentBinder : ContentRenderer {
    private fun openVideo(context: Context, content: Content, view: View) {
        // Availability is checked on every tap, not once at render time.
        if (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(context) == YouTubeInitializationResult.SUCCESS) {
            val intent = Intent(context, YouTubeActivity::class.java)
            // The id travels as an extra under the key youtubeId, so the receiving activity has to
            // read that same key.
            intent.putExtra("youtubeId", (content as MovieContent).youtubeId)
            context.startActivity(intent)
        } else {
            // YouTube APIが利用できない場合は動画のURLを開く
            App.get().openURI("https://www.youtube.com/watch?v=${(content as MovieContent).youtubeId}")
        }
    }

    override fun render(context: Context, article: Article, content: Content, view: View) {
        val movieContent = content as MovieContent
        val viewHolder = VideoItemBinding.bind(view)
        viewHolder.subtitleView.text = movieContent.title
        viewHolder.titleView.text = movieContent.comment
        viewHolder.thumbnailView.initialize("YOUR_YOUTUBE_API_KEY", object : YouTubeThumbnailView.OnInitializedListener {
            // On failure nothing happens: the thumbnail stays empty, though the tap handler still
            // opens the video.
            override fun onInitializationFailure(thumbnailView: YouTubeThumbnailView?, errorReason: YouTubeInitializationResult?) {
            }

            override fun onInitializationSuccess(thumbnailView: YouTubeThumbnailView?, thumbnailLoader: YouTubeThumbnailLoader?) {
                thumbnailLoader?.setVideo((content as MovieContent).youtubeId)
            }
        })
        viewHolder.thumbnailView.setOnClickListener { v -> openVideo(context, content, v) }
    }
}
