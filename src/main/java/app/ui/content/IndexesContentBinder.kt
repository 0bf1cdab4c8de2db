/*
 * Renders the article's headline index as a ListView whose rows each show one headline text.
 * render sizes the list to one row height per headline, so the whole index is laid out at once.
 * IndexesAdapter supplies the rows and recycles them through a holder kept in each row's tag.
 */
package app.ui.content

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.binding.LinearTextBinding
import app.binding.ListViewBinding
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.model.Article
import com.solbevex.pecoapp.model.Content

class IndexesContentBinder : ContentRenderer {
    class IndexesAdapter(
        private val indexes: Array<Article.Headline>,
        private val context: Context
    ) : BaseAdapter() {
        class ViewHolder(private val binding: LinearTextBinding) {
            val headlineText: TextView = binding.message
        }

        override fun getCount(): Int = indexes.size
        override fun getItem(i: Int): Any = indexes[i]
        override fun getItemId(i: Int): Long = i.toLong()

        /**
         * A fresh row is inflated without attaching to parent and gets its holder stored in tag; a
         * recycled convertView reuses that holder, so only the text is rebound.
         */
        override fun getView(i: Int, convertView: View?, parent: ViewGroup?): View {
            val view: View
            val viewHolder: ViewHolder

            if (convertView == null) {
                val binding = LinearTextBinding.inflate(LayoutInflater.from(context), parent, false)
                view = binding.root
                viewHolder = ViewHolder(binding)
                view.tag = viewHolder
            } else {
                view = convertView
                viewHolder = view.tag as ViewHolder
            }

            viewHolder.headlineText.text = indexes[i].headline

            return view
        }
    }

    override fun render(context: Context, article: Article, content: Content, view: View) {
        val rowHeight = context.resources.getDimension(R.dimen.article_list_row_height)
        val viewHolder = ListViewBinding.bind(view)
        // article.indexes must be non-null here, as !! throws otherwise; with a row dimension of
        // 48px, 5 headlines give a 240px list.
        viewHolder.listView.layoutParams.height = rowHeight.toInt() * article.indexes!!.size
        viewHolder.listView.adapter = IndexesAdapter(article.indexes!!, context)
        viewHolder.listView.isFocusable = false
    }
}
