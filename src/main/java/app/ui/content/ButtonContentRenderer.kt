/*
 * Sets a button's label from a ButtonContent item and opens that item's URL through DeepLinkRouter
 * when the button is tapped.
 */
package app.ui.content

import android.content.Context
import android.view.View
import app.binding.ButtonBarBinding
import app.core.DeepLinkRouter
import com.solbevex.pecoapp.model.Article
import com.solbevex.pecoapp.model.ButtonContent
import com.solbevex.pecoapp.model.Content
import java.net.URL

/** ボタンタイプの項目をレイアウトファイルから作成するinflatorクラス．*/
class ButtonContentRenderer : ContentRenderer {
    override fun render(context: Context, article: Article, content: Content, view: View) {
        // The cast throws ClassCastException if any other Content type is passed in.
        val content = content as ButtonContent

        val binding = ButtonBarBinding.bind(view)

        binding.button.text = content.title

        binding.button.setOnClickListener {
            // The URL is parsed only when the button is tapped, so a malformed string throws
            // MalformedURLException then, not while rendering.
            DeepLinkRouter.openUrl(context, URL(content.url))
        }
    }
}
