/*
 * Shows a TextContent item in a caption view with tappable links. The item's text and font go
 * through HtmlFormatter.buildSpanned, and the resulting Spanned becomes the view's text.
 */
package app.ui.content

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import app.binding.CaptionBinding
import app.core.HtmlFormatter
import com.solbevex.pecoapp.model.Article
import com.solbevex.pecoapp.model.Content
import com.solbevex.pecoapp.model.TextContent

/** テキストタイプの項目をレイアウトファイルから作成するinflatorクラス．*/
class TextContentRenderer : ContentRenderer {
    /** レイアウトファイルから各項目を作成します．*/
    override fun render(context: Context, article: Article, content: Content, view: View) {
        val binding = CaptionBinding.bind(view)

        // The cast throws ClassCastException if any other Content type is passed in.
        val content = content as TextContent

        // 記事中のURLタップでの動作をアクティベート
        binding.captionView.movementMethod = LinkMovementMethod()

        // 文章処理(テキスト表示)
        binding.captionView.text = content.text

        // 文章処理(Spanned表示)
        binding.captionView.text = HtmlFormatter.buildSpanned(content.text, content.font)
    }
}
