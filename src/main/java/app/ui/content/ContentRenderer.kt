package app.ui.content

import android.content.Context
import android.view.View
import com.solbevex.pecoapp.model.Article
import com.solbevex.pecoapp.model.Content

/**
 * 記事の各項目を，レイアウトファイルから作成するinflator．
 */
interface ContentRenderer {
    /** レイアウトファイルから各項目を作成します．*/
    fun render(context: Context, article:Article, content: Content, view: View)
}
