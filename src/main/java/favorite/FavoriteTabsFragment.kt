/*
 * Hosts the favorites screen by putting a movies list and an articles list into the parent's
 * content_frame and switching between them with hide and show. The selected tab comes from a
 * SharedNavigationViewModel scoped to the activity. It is observed for the life of this view, so
 * each new tab ID commits a transaction that shows one list and hides the other.
 */
package favorite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.feed.SharedNavigationViewModel
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.view.home.MoviesFragment
import app.base.BaseFragment

/**
 * お気に入り画面のタブを表示するクラス
 */
class FavoriteTabsFragment : BaseFragment() {

    companion object {
        fun newInstance(): FavoriteTabsFragment {
            val args = Bundle()
            return FavoriteTabsFragment().apply {
                arguments = args
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.frag_favorite_tabs, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both child fragments go into the parent's content_frame as siblings of this fragment.
        // Movies starts visible and articles starts hidden. A recreated view finds them by tag
        // and adds none.
        val moviesFragment = parentFragmentManager.findFragmentByTag("favoriteMovies")
            ?: MoviesFragment.newInstance(MoviesFragment.ListType.FAVORITE)
        val articlesFragment = parentFragmentManager.findFragmentByTag("favoriteArticles")
            ?: FavoriteArticlesFragment.newInstance()
        val transaction1 = parentFragmentManager.beginTransaction()
        if (!moviesFragment.isAdded) transaction1.add(R.id.content_frame, moviesFragment, "favoriteMovies")
        if (!articlesFragment.isAdded) transaction1.add(R.id.content_frame, articlesFragment, "favoriteArticles")
        // The first transaction shows movies whatever tab is current; the observer below can
        // switch this at once if the LiveData already holds a tab ID.
        transaction1.hide(articlesFragment)
        transaction1.show(moviesFragment)
        transaction1.commit()

        // 選択されたタブのID を受け取る
        val viewModel = ViewModelProvider(requireActivity()).get(SharedNavigationViewModel::class.java)
        val liveIntData = viewModel.getSelectedTab()
        // Tied to viewLifecycleOwner so observing stops with the view; the lambda keeps the two
        // fragment instances found above.
        liveIntData.observe(viewLifecycleOwner) { selectedTab ->
            val transaction = parentFragmentManager.beginTransaction()

            // 受け取ったID をもとに、表示する画面を切り替える
            when {
                // Only nav_movies and nav_article change visibility; a null or any other tab ID
                // commits nothing.
                selectedTab != null && selectedTab == R.id.nav_movies -> {
                    transaction.hide(articlesFragment).show(moviesFragment).commit()
                }
                selectedTab != null && selectedTab == R.id.nav_article -> {
                    transaction.hide(moviesFragment).show(articlesFragment).commit()
                }
                else -> {
                    // 無視パターン
                }
            }
        }


    }


}
