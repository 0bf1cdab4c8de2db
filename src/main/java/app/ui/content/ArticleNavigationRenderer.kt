/*
 * Fills the previous/next/series navigation panel of an article from the view that is passed in.
 * Each panel gets a click listener that starts an Activity with the id in an intent extra, or is
 * set to GONE when the article has no such id. A next id opens ArticleActivity through the first
 * panel and a previous id through the second, both under "articleId". A series opens
 * SeriesArticlesActivity under "seriesId".
 */
package app.ui.content

import android.content.Context
import android.content.Intent
import android.view.View
import app.binding.ButtonPanelBinding
import com.solbevex.pecoapp.model.Article
import com.solbevex.pecoapp.model.Content
import com.solbevex.pecoapp.view.article.ArticleActivity
import com.solbevex.pecoapp.view.article.SeriesArticlesActivity

/** 記事ナビゲーションタイプの項目をレイアウトファイルから作成するinflatorクラス．*/
class ArticleNavigationRenderer : ContentRenderer {

    /** レイアウトファイルから各項目を作成します．*/
    override fun render(context: Context, article: Article, content: Content, view: View) {
        // Binds to the given view, which must already be inflated from the button panel layout.
        val binding = ButtonPanelBinding.bind(view)

        if (article.next_article_id != null) {
            binding.firstPanel.setOnClickListener {
                val intent =
                    Intent(
                        context,
                        ArticleActivity::class.java
                    )
                // The id is read again when the panel is tapped and converted to Int, because
                // ArticleActivity receives it as an Int extra.
                intent.putExtra("articleId", article.next_article_id!!.toInt())
                context.startActivity(intent)
            }
        } else {
            binding.firstPanel.visibility = View.GONE
        }
        if (article.previous_article_id != null) {
            binding.secondPanel.setOnClickListener {
                val intent =
                    Intent(
                        context,
                        ArticleActivity::class.java
                    )
                intent.putExtra("articleId", article.previous_article_id!!.toInt())
                context.startActivity(intent)
            }
        } else {
            binding.secondPanel.visibility = View.GONE
        }
        if (article.series == null) {
            // With no series, the button is hidden and gets no listener.
            binding.actionButton.visibility = View.GONE
        } else {
            binding.actionButton.setOnClickListener {
                val intent =
                    Intent(
                        context,
                        SeriesArticlesActivity::class.java
                    )
                intent.putExtra("seriesId", article.series!!.id)
                context.startActivity(intent)
            }
        }
    }
}
