/*
 * Hosts the watched movies list and the watched articles list as two tabs that share one container
 * and are switched by hiding and showing them. Both fragments are added once, and the movies tab
 * is shown first. After that, the tab id published by the activity-scoped
 * SharedNavigationViewModel decides which one is visible.
 */
package favorite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.solbevex.pecoapp.R
import app.feed.SharedNavigationViewModel
import com.solbevex.pecoapp.view.home.MoviesFragment
import app.base.BaseFragment

class WatchlistContainerFragment : BaseFragment() {
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.fragment_watchlist_container, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Both tabs live in the same container for the whole view. Switching only hides and shows
		// them, so neither fragment is recreated. A recreated view finds them by tag and adds none.
		val tabMovies = parentFragmentManager.findFragmentByTag("watchedMovies")
			?: MoviesFragment.newInstance(MoviesFragment.ListType.WATCHED)
		val tabArticles = parentFragmentManager.findFragmentByTag("watchedArticles") ?: WatchedArticlesFragment()
		
		parentFragmentManager.beginTransaction().apply {
			if (!tabMovies.isAdded) add(R.id.container, tabMovies, "watchedMovies")
			if (!tabArticles.isAdded) add(R.id.container, tabArticles, "watchedArticles")
			// Whichever tab was active before, a freshly created view starts on movies.
			hide(tabArticles)
			show(tabMovies)
			commit()
		}

		// The view model is taken from the activity, so the tab selection is shared with other
		// screens of that activity. Observing with viewLifecycleOwner stops updates once this view
		// is destroyed.
		ViewModelProvider(requireActivity()).get(SharedNavigationViewModel::class.java)
			.getSelectedTab()
			.observe(viewLifecycleOwner, Observer { tabIndex ->
				parentFragmentManager.beginTransaction().apply {
					// Only nav_movies and nav_article switch tabs; any other id leaves the current
					// tab visible.
					when (tabIndex) {
						R.id.nav_movies -> hide(tabArticles).show(tabMovies).commit()
						R.id.nav_article -> hide(tabMovies).show(tabArticles).commit()
					}
				}
			})
	}

	companion object {
		
		/**
		 * Returns the fragment with an empty arguments bundle.
		 */
		fun newInstance(): WatchlistContainerFragment {
			val args = Bundle()
			val fragment = WatchlistContainerFragment()
			fragment.arguments = args

			return fragment
		}
	}
}
