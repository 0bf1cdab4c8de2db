/*
 * Turns a URI into the Intent that opens it. Links on the app's own host are matched by path
 * against fixed patterns and sent to the article, movie, tag, invite or home screens. Anything
 * else goes to the in-app web view or an external browser. buildIntent only builds the intent,
 * while openUrl resolves redirects first and then starts the activity itself.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.events.RequestTabEvent
import app.logging.logWarning
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.HomeActivity
import com.solbevex.pecoapp.view.article.ArticleActivity
import com.solbevex.pecoapp.view.invitation.InvitationActivity
import com.solbevex.pecoapp.view.movie.MovieDetailsActivity
import com.solbevex.pecoapp.view.tag.MovieTagsActivity
import com.solbevex.pecoapp.view.widget.WebViewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.net.URL

object DeepLinkRouter {

    /**
     * Matches an empty path or a lone slash, which is the site root.
     */
    private val homeRegex = """^/?$""".toRegex()
    /**
     * The is*Link checks use full matches, so only a single numeric segment such as /123 counts
     * here, and /movies/5 does not.
     */
    private val articleRegex = """^/(\d+)""".toRegex()
    private val movieRegex = """^/movies/(\d+)""".toRegex()
    private val tagRegex = """^/tags/(\d+)""".toRegex()
    private val inviteRegex = """^/invite_friend$""".toRegex()
    private val lostPetRegex = """^/lost-pet-zero/web$""".toRegex()

    fun buildIntent(context: Context, uri: Uri, redirectToWeb: Boolean = false): Intent {
        logWarning("handle deep link: uri = $uri")
        val intent: Intent
        // Branches are tried in order and the first match wins. Each own-host check tests the host
        // before reading the path.
        when {
            isArticleLink(uri) -> {
                // For the path /123, the first group is "123", which gives articleId 123.
                val articleId = articleRegex.matchEntire(uri.path!!)?.groupValues?.get(1)?.toInt()
                logWarning("link to article: articleId = $articleId")
                intent = Intent(context, ArticleActivity::class.java)
                intent.putExtra("articleId", articleId)
            }

            isMovieLink(uri) -> {
                val movieId = movieRegex.matchEntire(uri.path!!)?.groupValues?.get(1)?.toInt()
                logWarning("link to movie: movieId = $movieId")
                intent = Intent(context, MovieDetailsActivity::class.java)
                intent.putExtra("movieId", movieId)
            }

            isTagLink(uri) -> {
                val tagId = tagRegex.matchEntire(uri.path!!)?.groupValues?.get(1)?.toInt()
                logWarning("link to tag: tagId = $tagId")
                // isTagLink already proved the full match, so the group and tagId are present
                // here.
                intent = MovieTagsActivity.createIntentById(context, tagId!!)
            }

            isInviteLink(uri) -> {
                logWarning("link to friend invite")
                intent = Intent(context, InvitationActivity::class.java)
            }

            isLostPetLink(uri) -> {
                logWarning("link to lost insurance")

                // 指定したタブに切り替え
                GlobalScope.launch(Dispatchers.IO) {
                    delay(1000)
                    EventBus.getDefault().post(RequestTabEvent(RequestTabEvent.RequestTab.INSURANCE))
                }

                intent = Intent(context, HomeActivity::class.java)
                // CLEAR_TOP removes activities above an existing HomeActivity in the task instead
                // of stacking on top of them.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }

            isHomeLink(uri) -> {
                logWarning("link to top")

                intent = Intent(context, HomeActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }

            else -> when {
                // For unknown or foreign links, redirectToWeb opens them in WebViewActivity.
                // Otherwise an ACTION_VIEW intent is pinned to a browser package.
                redirectToWeb -> {
                    logWarning("redirect to web")

                    intent = WebViewActivity.createIntent(context, uri.toString())
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
                else -> {
                    logWarning("redirect to web view")

                    intent = Intent(Intent.ACTION_VIEW)
                    intent.data = uri
                    // Uses the com.android.chrome package when it is installed, and otherwise
                    // falls back to com.android.browser.
                    val pkgName = if (App.get().isPackageInstalled("com.android.chrome")) {
                        "com.android.chrome"
                    } else {
                        "com.android.browser"
                    }
                    intent.setPackage(pkgName)
                }
            }
        }
        return intent
    }

    /**
     * Returns at once. On the main thread the redirect is resolved first, so routing uses the
     * final target, and buildIntent runs with redirectToWeb false.
     */
    fun openUrl(context: Context, url: URL) {
        GlobalScope.launch(Dispatchers.Main) {
            val resolved = UrlResolver.resolveRedirect(url)
            val uri = Uri.parse(resolved)
            val intent = buildIntent(context, uri)
            context.startActivity(intent)
        }
    }

    fun isArticleLink(uri: Uri) = isOwnHost(uri) && articleRegex.matches(uri.path!!)
    /**
     * A null host never matches, so URIs without a host fall through to the web branches.
     */
    private fun isOwnHost(uri: Uri) =
        uri.host != null && (uri.host == Uri.parse("https://pets.example/").host || uri.host == "pets.example")
    private fun isInviteLink(uri: Uri) = isOwnHost(uri) && inviteRegex.matches(uri.path!!)
    private fun isLostPetLink(uri: Uri) = isOwnHost(uri) && lostPetRegex.matches(uri.path!!)
    private fun isMovieLink(uri: Uri) = isOwnHost(uri) && movieRegex.matches(uri.path!!)
    private fun isTagLink(uri: Uri) = isOwnHost(uri) && tagRegex.matches(uri.path!!)
    private fun isHomeLink(uri: Uri) = isOwnHost(uri) && homeRegex.matches(uri.path!!)
}
