/*
 * Supplies the movie share texts used by the base share launcher. Each text is the title, a suffix
 * string and the URL, with the title and URL percent-encoded and the suffix left as is.
 */
package app.core

import android.content.Context
import android.net.Uri
import androidx.fragment.app.Fragment
import com.solbevex.pecoapp.R

class MovieShareLauncher(
    context: Context,
    shareType: ShareLauncher.ShareType,
    url: String,
    title: String,
    fragment: Fragment
) : ShareLauncher(context, shareType, url, title, fragment) {
    override fun buildTwitterText(context: Context, url: Uri, title: String): String {
        // The ?text= prefix makes this a query string. The LINE message below is the same text
        // without the prefix.
        return "?text=${Uri.encode(title)}${context.getString(R.string.twitter_article_suffix)} ${Uri.encode(url.toString())}"
    }

    override fun buildLineMessage(context: Context, url: Uri, title: String): String {
        return "${Uri.encode(title)}${context.getString(R.string.twitter_article_suffix)} ${Uri.encode(url.toString())}"
    }
}
