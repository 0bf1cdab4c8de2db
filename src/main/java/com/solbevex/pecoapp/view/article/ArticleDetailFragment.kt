package com.solbevex.pecoapp.view.article

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.binding.RecyclerBinding
import app.ui.articlelist.ArticleContentAdapter
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.model.Article

/**
 * One page of ArticleActivity's pager: the article's contents in a list. The arguments keep only
 * the article id; the article itself is kept by the activity (ContentCache).
 */
class ArticleDetailFragment : BaseFragment() {

    /** Keeps the articles of the pages by id, so a recreated page finds its article again. */
    interface ContentCache {
        fun getArticleById(articleId: Int): Article?
        fun cacheArticle(article: Article)
    }

    var article: Article? = null
        private set

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val cache = context as ContentCache
        article?.let { cache.cacheArticle(it) }
            ?: run { article = cache.getArticleById(requireArguments().getInt("articleId")) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = RecyclerBinding.inflate(inflater, container, false)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        article?.let {
            val bottomMargin = resources.getDimensionPixelSize(R.dimen.divider_height_end)
            binding.recyclerView.adapter = ArticleContentAdapter(it, bottomMargin, requireContext())
        }
        return binding.root
    }

    companion object {
        fun newInstance(article: Article): ArticleDetailFragment {
            return ArticleDetailFragment().apply {
                arguments = Bundle().apply { putInt("articleId", article.id) }
                this.article = article
            }
        }
    }
}
