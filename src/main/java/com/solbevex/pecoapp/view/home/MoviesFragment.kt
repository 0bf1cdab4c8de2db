/*
 * A fragment that shows one paged movie list, picked by the ListType in its arguments. onCreate
 * chooses the PagedMovieList loader, onResume subscribes to its subject and fetches, and each
 * emission builds or refreshes the adapter. Pull-to-refresh drops the adapter and resets the
 * loader, and reaching the list end fetches the next page. FAVORITE and WATCHED instances also
 * reset on EventBus events, and taps open MovieDetailsActivity.
 */
package com.solbevex.pecoapp.view.home

import app.analytics.EventTracker
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solbevex.pecoapp.extensions.isScrolledToEnd
import com.solbevex.pecoapp.model.Movie
import com.solbevex.pecoapp.model.Tag
import com.solbevex.pecoapp.view.movie.MovieDetailsActivity
import app.core.AppStore
import app.binding.EmptyRecyclerRefreshBinding
import app.events.FavoriteMoviesChangedEvent
import app.events.MoviePlayedEvent
import app.feed.MovieListLoader
import app.feed.PagedMovieList
import app.feed.RankingMovieList
import app.feed.RecommendedMovieList
import app.feed.TagMovieList
import app.feed.UserFavoritesLoader
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.min
import app.base.BaseFragment
import com.solbevex.pecoapp.view.home.HomeMovieAdapter as MovieListAdapter

class MoviesFragment : BaseFragment(), MovieListAdapter.OnMovieClickListener {

  enum class ListType(val label: String) {
    RECOMMEND("movie_recommend"),
    LATEST("movie_new"),
    TOP("movie_top"),
    RANKING("movie_weekly_ranking"),
    FAVORITE("marking"),
    WATCHED("watched"),
    TAG("movie_tag")
  }

  private var shouldShowAd: Boolean = false
  private var listType: ListType? = null
  private var title: String? = null

  private var tag: Tag? = null

  private lateinit var viewModel: PagedMovieList

  private var adapter: MovieListAdapter? = null

  private var initialLoad = false

  private var _binding: EmptyRecyclerRefreshBinding? = null
  /**
   * Set in onCreateView; reading binding before that throws.
   */
  private val binding get() = _binding!!

  private var disposables = CompositeDisposable()

  /**
   * Only FAVORITE and WATCHED instances register in onCreate; the check still limits each reset to
   * its own type.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(event: FavoriteMoviesChangedEvent) {
    if (listType == ListType.FAVORITE) {
      viewModel.reset()
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(@Suppress("UNUSED_PARAMETER") event: MoviePlayedEvent) {
    if (listType == ListType.WATCHED) {
      viewModel.reset()
    }
  }

  /**
   * Arguments come from newInstance; RANKING needs a period and TAG a tag, or the !! and casts
   * throw. LATEST and TOP fall through to a plain PagedMovieList.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val bundle = requireArguments()
    listType = bundle.getSerializable(listTypeKey) as ListType
    shouldShowAd = bundle.getBoolean(shouldShowAdKey)
    title = bundle.getString(titleKey)

    viewModel = when (listType!!) {
      ListType.RECOMMEND -> RecommendedMovieList(this)
      ListType.RANKING -> RankingMovieList(this, bundle.getString(periodKey)!!)
      ListType.FAVORITE -> {
        EventBus.getDefault().register(this)
        UserFavoritesLoader(this)
      }
      ListType.WATCHED -> {
        EventBus.getDefault().register(this)
        MovieListLoader(this)
      }
      ListType.TAG -> {
        tag = bundle.getSerializable(tagKey) as Tag
        TagMovieList(this, tag!!.id)
      }
      else -> PagedMovieList(this, true)
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    _binding = EmptyRecyclerRefreshBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroy() {
    super.onDestroy()
    EventBus.getDefault().unregister(this)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding.recyclerView.clearOnScrollListeners()

    // A disposed CompositeDisposable disposes anything added later, so the next onResume needs a
    // new one.
    disposables.dispose()
    disposables = CompositeDisposable()
  }

  override fun onPause() {
    super.onPause()
    // onResume subscribes again.
    disposables.clear()
  }

  override fun onResume() {
    super.onResume()

    val d = viewModel
      .subject
      .subscribe { (list, _, _) ->
        binding.swipeRefreshLayout?.isRefreshing = false
        // Pull-to-refresh sets adapter to null, so the first emission after a refresh goes through
        // setupList and builds a new adapter.
        if (binding.recyclerView.adapter != null && adapter != null) {
          updateList(list)
        } else {
          setupList(list)
        }
      }
    disposables.add(d)

    // While showProgress is set, the loader's current state is republished to the new subscriber;
    // otherwise the list restarts from page 1.
    if (viewModel.showProgress) {
      viewModel.publishCurrent()
    } else {
      viewModel.page = 1
      viewModel.fetch(showProgress = initialLoad)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.recyclerView.setHasFixedSize(true)
    binding.swipeRefreshLayout.setOnRefreshListener {
      adapter = null
      viewModel.reset()
      viewModel.fetch()
    }

    // FAVORITE gets the favorites empty view and every other type the watched one.
    val listType = requireArguments().getSerializable(listTypeKey) as ListType
    with(binding) {
      when (listType) {
        ListType.FAVORITE -> recyclerView.setEmptyView(favoriteMoviesEmpty)
        else -> recyclerView.setEmptyView(watchedMoviesEmpty)
      }
    }

    binding.recyclerView.addOnScrollListener(
      object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
          super.onScrolled(recyclerView, dx, dy)
          // Fetches the next page at the end only while more pages exist and no request runs, so
          // repeated scroll events don't request a page twice. The cast relies on setupList
          // installing a LinearLayoutManager.
          if (viewModel.hasNext) {
            if (!viewModel.isLoading) {
              val layoutManager = recyclerView.layoutManager as LinearLayoutManager
              if (layoutManager.isScrolledToEnd()) {
                viewModel.page += 1
                viewModel.fetch()
              }
            }
          }
        }
      },
    )
  }

  override fun onMovieClick(movie: Movie?, position: Int) {
    val intent = Intent(activity, MovieDetailsActivity::class.java)

    // A null movie is still tracked, with null in the id part.
    val trackingId = "movie/${movie?.id}"
    EventTracker.trackClick("movie", trackingId, listType?.name ?: "", position)

    // TAG passes the tapped movie and up to 29 after it: with 50 movies at position 10, listEnd is
    // min(39, 29) = 29, slicing 10..39; with 12 movies it is min(1, 29) = 1, slicing 10..11.
    if (listType == ListType.TAG) {
      val tagMovies = viewModel.movies
      val listEnd = min(tagMovies.size - 1 - position, 29)
      val trailingMovies = tagMovies.slice((position..(position + listEnd))).toTypedArray()

      intent.putExtra("movies", trailingMovies)
    } else {
      // Other types need a movie; a null one returns before any activity starts.
      movie ?: return
      intent.putExtra("movieId", movie.id)
    }
    startActivity(intent)
  }

  /**
   * Installs a new LinearLayoutManager each time, then reuses the adapter with the new movies or
   * builds one that shows icons only for LATEST.
   */
  private fun setupList(movies: List<Movie>) {
    binding.recyclerView.layoutManager = LinearLayoutManager(activity)
    if (listType == ListType.LATEST) {
      AppStore.settings.markLatestSeen()
    }

    if (adapter != null) {
      adapter!!.updateMovies(movies)
      binding.recyclerView.adapter = adapter
    } else {
      val showIcon = listType == ListType.LATEST
      adapter = MovieListAdapter(activity!!, tag, movies, shouldShowAd, listType, this, showIcon)
      binding.recyclerView.adapter = adapter
    }
    binding.recyclerView.adapter?.notifyDataSetChanged()
  }

  private fun updateList(movies: List<Movie>) {
    // Only reached when an adapter is attached, which setupList made a MovieListAdapter.
    val adapter = binding.recyclerView.adapter as MovieListAdapter
    adapter.updateMovies(movies)
    adapter.notifyDataSetChanged()
  }

  companion object Factory {
    private const val listTypeKey = "listType"
    private const val tagKey = "tag"
    private const val titleKey = "titleKey"
    private const val periodKey = "periodKey"
    private const val shouldShowAdKey = "shouldShowAd"

    /**
     * period and tag may stay null unless the type is RANKING or TAG, which onCreate reads back.
     */
    fun newInstance(
      listType: ListType,
      title: String? = null,
      period: String? = null,
      tag: Tag? = null,
      shouldShowAd: Boolean = false,
    ): MoviesFragment {
      val bundle = Bundle()
      bundle.putSerializable(listTypeKey, listType)
      bundle.putString(titleKey, title)
      bundle.putString(periodKey, period)
      bundle.putSerializable(tagKey, tag)
      bundle.putBoolean(shouldShowAdKey, shouldShowAd)

      return MoviesFragment().apply { arguments = bundle }
    }
  }
}
