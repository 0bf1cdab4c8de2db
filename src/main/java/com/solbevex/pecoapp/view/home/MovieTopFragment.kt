/*
 * Builds the home movie top page as an Epoxy list in a two-column grid, fed by a HomeLoader kept
 * in a companion field so later instances reuse it and its data. onCreate picks or creates that
 * loader, and onResume hooks up pull-to-refresh and calls loadContent, which loads when nothing is
 * loaded yet and otherwise renders only if the current view has not rendered. renderContent reads
 * the loader's lists once and gives Epoxy a model-building block: ads, a settings prompt, tags,
 * new arrivals and recommended in an order set by the tutorial state, then ranking, reaction,
 * favorite and navigation rows. The rendered flag ties the steps together: renderContent sets it
 * and onDestroyView clears it, so a recreated view renders again.
 */
package com.solbevex.pecoapp.view.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventTracker
import app.base.BaseFragment
import com.airbnb.epoxy.EpoxyController
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.model.Movie
import app.binding.EpoxyRefreshBinding
import app.events.MovieCategorySelectedEvent
import app.feed.HomeLoader
import app.home.FavoriteAnimalModel as FavoriteSettingModel_
import app.home.InfeedAdModel as InfeedAdModel_
import app.home.TagListModel as TagRecyclerModel_
import app.home.MovieTopAdModel as TopFiveAdModel_
import org.greenrobot.eventbus.EventBus
import com.solbevex.pecoapp.view.home.TopSectionModel as SectionModel_
import com.solbevex.pecoapp.view.home.TopMovieModel as TopMovieModel_
import com.solbevex.pecoapp.view.home.TopMoreButtonModel as TopMoreButtonModel_
import com.solbevex.pecoapp.view.home.TopNoItemModel as TopNoItemModel_
import com.solbevex.pecoapp.view.home.TopMovieAutoPlayModel as TopMovieAutoPlayModel_
import com.solbevex.pecoapp.view.home.TopCategoryNavigationModel as TopCategoryNavigationModel_
import app.core.AppStore
import app.ui.BaseActivity

/**
 * ホーム > 動画 トップ
 */
class MovieTopFragment : BaseFragment() {

    /**
     * Set in onCreate or initViewModel from the companion sharedViewModel; because it is lateinit,
     * any read before one of them runs throws.
     */
    private lateinit var viewModel: HomeLoader
    /**
     * True once renderContent has set up the list for the current view; loadContent uses it to
     * skip a repeat render, and onDestroyView resets it.
     */
    private var rendered = false

    /**
     * Non-null only between onCreateView and onDestroyView, so async callbacks check it before
     * touching views.
     */
    private var _binding: EpoxyRefreshBinding? = null
    /**
     * Throws if read after onDestroyView clears _binding and before onCreateView sets it again.
     */
    private val binding get() = _binding!!

    /**
     * Picks the loader the same way as onCreate, then starts a load whose callback renders; if no
     * view exists when the callback runs, renderContent returns early.
     */
    fun initViewModel() {
        val homeLoader = sharedViewModel
        if (homeLoader != null) {
            // 保持してある場合は読み込み処理をしない(ホームフラグメント作成時・リフレッシュ時に渡しているため)
            viewModel = homeLoader
        } else {
            // ViewPagerFragmentから追加された場合, 未読み込みの場合がある
            viewModel = HomeLoader(activity as BaseActivity).also {
                // Storing the new loader in the companion lets later instances of this fragment
                // reuse it and whatever it has loaded.
                sharedViewModel = it
            }
        }
        // Unlike onCreate, this always calls loadHome, even when the loader was already shared.
        viewModel.loadHome { renderContent() }
    }

    /**
     * Called from onResume. If the data is loaded and this view was already rendered, nothing
     * runs; after the view is recreated, rendered is false, so only renderContent runs, without
     * calling loadHome.
     */
    private fun loadContent() {
        if (!viewModel.loaded) {
            // 未読み込みの場合は読み込む
            viewModel.loadHome { renderContent() }
        } else if (!rendered) {
            // 既に読み込み済み, 未レンダリングの場合のみレンダリングする
            // レンダリングすると、リサイクラービュー複製による高負荷状態になってしまうので必要無い時はしない。
            renderContent()
        }
    }

    /**
     * Only picks the loader here. Loading and rendering wait for loadContent in onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // get a view model
        val homeLoader = sharedViewModel
        if (homeLoader != null) {
            // 保持してある場合は読み込み処理をしない(ホームフラグメント作成時・リフレッシュ時に渡しているため)
            viewModel = homeLoader
        } else {
            // ViewPagerFragmentから追加された場合, 未読み込みの場合がある
            viewModel = HomeLoader(activity as BaseActivity).also {
                sharedViewModel = it
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = EpoxyRefreshBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resetting the flag makes the next onResume render into the new view even though the
        // loader is already loaded.
        rendered = false
        // Clearing the list must come before _binding is nulled, since the binding getter throws
        // afterwards.
        binding.epoxyRecyclerView.clear()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // refresh listener
        binding.swipeRefreshLayout.setOnRefreshListener { onRefresh(this) }
        // Each resume starts with the spinner hidden, whatever state the layout was left in.
        binding.swipeRefreshLayout.isRefreshing = false

        // load content
        loadContent()

        // フォーカスを戻すタグ
        binding.epoxyRecyclerView.requestFocus()
    }

    /**
     * The lists are read from the loader once, before withModels, so every build uses these
     * captured lists; newer data only shows after renderContent runs again, as onRefresh does.
     */
    private fun renderContent() {
        // null check
        if (_binding == null) {
            // A load callback can arrive after onDestroyView; without this return, the binding
            // getter would throw.
            return
        }

        val context = requireContext()

        // Rows whose spanSizeOverride returns 2 take the full width of this two-span grid, and
        // rows returning 1 share a line in pairs. A new layout manager is built on each render.
        binding.epoxyRecyclerView.setLayoutManager(PreLoadLayoutManager(context, 2))
        binding.epoxyRecyclerView.setHasFixedSize(true)
        // Keeps up to 20 off-screen item views ready to rebind.
        binding.epoxyRecyclerView.setItemViewCacheSize(20)
        binding.epoxyRecyclerView.setFocusable(false)
        binding.epoxyRecyclerView.setRemoveAdapterWhenDetachedFromWindow(true)

        val tags = viewModel.tags
        val newArrivals = viewModel.newArrivalMovies
        val recommended = viewModel.recommendedMovies
        val ranking = viewModel.rankingMovies
        val favorite = viewModel.favoriteMovies
        val reaction = viewModel.reactionMovies

        // Epoxy runs this block on each model build. Ids must be unique within one build, so each
        // fixed row has its own id and repeated rows add their index, such as topRanking:0 and
        // topRanking:1.
        binding.epoxyRecyclerView.withModels {
            val paramThis = this

            val settings = AppStore

            // 1.トップ5広告
            paramThis.add(
                TopFiveAdModel_(context)
                    .id("topFiveAd")
                    .spanSizeOverride { _, _, _ -> 2 }
            )
            // 2-1.最初のユーザー登録時
            if (settings.favoriteAnimal == null) {
                // This check and the next one exclude each other on whether favoriteAnimal is
                // null, so at most one topFavoriteSetting row is added and the shared id is never
                // duplicated.
                paramThis.add(
                    FavoriteSettingModel_(context)
                        .id("topFavoriteSetting")
                        .spanSizeOverride { _, _, _ -> 2 }
                )
            }
            // 2-2.登録済みユーザーで通知設定が無い場合(通知設定未了)
            if (settings.favoriteAnimal != null && !settings.enablePushNotification) {
                paramThis.add(
                    FavoriteSettingModel_(context)
                        .id("topFavoriteSetting")
                        .spanSizeOverride { _, _, _ -> 2 }
                )
            }
            // 3.タグ
            paramThis.add(
                TagRecyclerModel_(context, tags)
                    .id("topTagRecycler")
                    .spanSizeOverride { _, _, _ -> 2 }
            )

            // 4. チュートリアル未了とそうで無い場合を振り分ける
            when {
                // With the tutorial done, new arrivals come first as the featured block without
                // a title, and recommended comes after. Otherwise recommended is featured first
                // and new arrivals follow. Both branches put the same in-feed ad id between the
                // two blocks.
                settings.isTutorialDone() -> {
                    // showTitle false leaves out the new-arrival section header here, while
                    // recommended below keeps its header.
                    buildNewArrivals(paramThis, context, newArrivals, isFeatured = true, showTitle = false)
                    paramThis.add(
                        InfeedAdModel_(context)
                            .id("topFiveAdInfeed2")
                            .spanSizeOverride { _, _, _ -> 2 }
                    )
                    // Not featured here, so every recommended item is a grid cell, and the last
                    // one may be dropped by the new-arrival count check in buildRecommended.
                    buildRecommended(paramThis, context, newArrivals, recommended, isFeatured = false)

                }
                else -> {
                    buildRecommended(paramThis, context, newArrivals, recommended, isFeatured = true)
                    paramThis.add(
                        InfeedAdModel_(context)
                            .id("topFiveAdInfeed2")
                            .spanSizeOverride { _, _, _ -> 2 }
                    )
                    buildNewArrivals(paramThis, context, newArrivals, isFeatured = false)
                }
            }

            // 6.infeed広告
            paramThis.add(
                InfeedAdModel_(context)
                    .id("topFiveAdInfeed1")
                    .spanSizeOverride { _, _, _ -> 2 }
            )

            // 7-1.ランキングセクション
            paramThis.add(
                SectionModel_(context, SectionModel.SectionType.Ranking)
                    .id("topSectionRanking")
                    .spanSizeOverride { _, _, _ -> 2 }
            )
            // 7-2.ランキング
            for ((index, movie) in ranking.withIndex()) {
                // rank is one-based: the movie at index 0 shows rank 1. Ranking items set no span
                // override.
                paramThis.add(
                    TopMovieModel_(
                        context,
                        movie,
                        MovieItemModel.MovieCategory.RANKING,
                        MovieItemModel.ColumnType.TWO_COLUMN,
                        index
                    )
                        .id("topRanking:$index")
                        .rank(index + 1)
                )
            }
            // 7-3.ランキング「もっとみる」ボタン
            paramThis.add(
                TopMoreButtonModel_(context)
                    .id("topRankingMoreButton")
                    .clickListener { _, _, _, _ ->
                        EventBus.getDefault().post(MovieCategorySelectedEvent(MovieItemModel.MovieCategory.RANKING))
                        EventTracker.trackClick("watch_more_button", "", MovieItemModel.MovieCategory.RANKING.key)
                    }
                    .spanSizeOverride { _, _, _ -> 2 }
            )

            // 8-1.高評価セクション
            paramThis.add(
                SectionModel_(context, SectionModel.SectionType.Reaction)
                    .id("topSectionReaction")
                    .spanSizeOverride { _, _, _ -> 2 }
            )
            // 8-2.高評価(アイテムが存在しない場合、表示できるアイテムは存在しないとうコメントを表示する)
            if (reaction.first.isEmpty()) {
                // An empty list gives a single message row in place of the items and adds no more
                // button.
                paramThis.add(
                    TopNoItemModel_(context, MessageModel.MessageType.Reaction)
                        .id("noReactionItem")
                        .spanSizeOverride { _, _, _ -> 2 }
                )
            } else {
                // 8-2.高評価(アイテムが存在する場合)
                for ((index, movie) in reaction.first.withIndex()) {
                    paramThis.add(
                        TopMovieModel_(
                            context,
                            movie,
                            MovieItemModel.MovieCategory.REACTION,
                            MovieItemModel.ColumnType.TWO_COLUMN,
                            index
                        )
                            .id("topReaction:$index")
                    )
                }
                // The more button is added only when the pair's second value is false; when it is
                // true, the item list ends without a button.
                if (!reaction.second) {
                    // 8-3.高評価「もっとみる」ボタン
                    paramThis.add(
                        TopMoreButtonModel_(context)
                            .id("topReactionMoreButton")
                            .clickListener { _, _, _, _ ->
                                EventTracker.trackClick("watch_more_button", "", MovieItemModel.MovieCategory.REACTION.key)
                                // This click handler uses the application context, not the list's
                                // context, and calls the fragment's own startActivity.
                                val context = App.get().applicationContext
                                startActivity(ReactedMoviesActivity.createIntent(context))
                            }
                            .spanSizeOverride { _, _, _ -> 2 }
                    )
                }
            }

            // 9-1.お気に入りセクション
            paramThis.add(
                SectionModel_(context, SectionModel.SectionType.Favorite)
                    .id("topSectionFavorite")
                    .spanSizeOverride { _, _, _ -> 2 }
            )
            // 9-2.お気に入り(アイテムが存在しない場合、表示できるアイテムは存在しないとうコメントを表示する)
            if (favorite.first.isEmpty()) {
                // Same pattern as reaction: one message row when the list is empty, otherwise
                // items plus an optional more button.
                paramThis.add(
                    TopNoItemModel_(context, MessageModel.MessageType.Favorite)
                        .id("noFavoriteItem")
                        .spanSizeOverride { _, _, _ -> 2 }
                )
            } else {
                // 9-2.お気に入り(アイテムが存在する場合)
                for ((index, movie) in favorite.first.withIndex()) {
                    paramThis.add(
                        TopMovieModel_(
                            context,
                            movie,
                            MovieItemModel.MovieCategory.FAVORITE,
                            MovieItemModel.ColumnType.TWO_COLUMN,
                            index
                        )
                            .id("topFavorite:$index")
                    )
                }
                // 9-3.お気に入り「もっとみる」ボタン
                if (!favorite.second) {
                    paramThis.add(
                        TopMoreButtonModel_(context)
                            .id("topFavoriteMoreButton")
                            .clickListener { _, _, _, _ ->
                                EventTracker.trackClick(
                                    "watch_more_button",
                                    "",
                                    MovieItemModel.MovieCategory.FAVORITE.key
                                )
                                // Unlike the reaction button, this one posts a category event
                                // instead of opening an activity.
                                EventBus.getDefault().post(MovieCategorySelectedEvent(MovieItemModel.MovieCategory.FAVORITE))
                            }
                            .spanSizeOverride { _, _, _ -> 2 }
                    )
                }
            }

            // 10.他の3つを次へ進めるための掛け合わせボタン
            val newArrivalUrl = newArrivals.firstOrNull()?.thumbnailUrl
            // Each URL is the thumbnail of the first movie in its list, or null when that list is
            // empty.
            val recommendedUrl = recommended.firstOrNull()?.thumbnailUrl
            val rankingUrl = ranking.firstOrNull()?.thumbnailUrl
            paramThis.add(
                SectionModel_(context, SectionModel.SectionType.Navigation)
                    .id("topSectionNavigation")
                    .spanSizeOverride { _, _, _ -> 2 }
            )
            paramThis.add(
                TopCategoryNavigationModel_(context, newArrivalUrl, recommendedUrl, rankingUrl)
                    .id("topNavigation")
                    .spanSizeOverride { _, _, _ -> 2 }
            )
        }

        // レンダリング済みにする
        rendered = true
        // rendered is set before the build is requested; requestModelBuild makes Epoxy run the
        // block above.
        binding.epoxyRecyclerView.requestModelBuild()
    }

    /**
     * The loader callback may run after the view is gone; renderContent then returns early, and
     * the safe call skips the spinner.
     */
    private fun onRefresh(paramThis: MovieTopFragment) {
        paramThis.viewModel.loadHome {
            paramThis.renderContent()
            // The page may have been left before the reload ended; then there is no spinner.
            paramThis._binding?.swipeRefreshLayout?.isRefreshing = false
        }
    }

    /**
     * 新着動画の組み立て
     */
    private fun buildNewArrivals(
        paramThis: EpoxyController,
        context: Context,
        newArrivals: List<Movie>,
        isFeatured: Boolean = false,
        showTitle: Boolean = true
    ) {
        // 新着セクション
        if (showTitle) {
            paramThis.add(
                SectionModel_(context, SectionModel.SectionType.NewArrival)
                    .id("topSectionNewArrival")
                    .spanSizeOverride { _, _, _ -> 2 }
            )
        }
        // 新着動画
        val newsTotalItemCount = newArrivals.size
        // Example, not featured: 5 new arrivals is odd, so index 4 is dropped and indices 0 to 3
        // fill two rows of two above the full-width more button. Featured: index 0 becomes a
        // full-width autoplay row and the rest take one span each, with nothing dropped.
        val isNewsOdd = newsTotalItemCount % 2 > 0
        for ((index, movie) in newArrivals.withIndex()) {
            // Only in the featured case does the first item become an autoplay row; every other
            // item is a one-span cell.
            if (isFeatured && index == 0) {
                paramThis.add(
                    TopMovieAutoPlayModel_(context, movie, AutoplayMovieModel.MovieCategory.NEW)
                        .id("topNewArrival:0")
                        .spanSizeOverride { _, _, _ -> 2 }
                )
            } else {
                if (!isFeatured && isNewsOdd && newArrivals.size - 1 == index) {
                    // 最後のアイテムで次ボタンがあるから、動画を追加しない
                } else {
                    paramThis.add(
                        TopMovieModel_(
                            context,
                            movie,
                            MovieItemModel.MovieCategory.NEW,
                            MovieItemModel.ColumnType.TWO_COLUMN,
                            index
                        )
                            .id("topNewArrival:$index")
                            .spanSizeOverride { _, _, _ -> 1 }
                    )
                }
            }
        }
        // 新着動画追加(ボタン)
        paramThis.add(
            TopMoreButtonModel_(context)
                .id("topNewArrivalsMoreButton")
                .clickListener { _, _, _, _ ->
                    EventBus.getDefault().post(MovieCategorySelectedEvent(MovieItemModel.MovieCategory.NEW))
                    // The more button posts the category event first and then records the click.
                    EventTracker.trackClick("watch_more_button", "", MovieItemModel.MovieCategory.NEW.key)
                }
                .spanSizeOverride { _, _, _ -> 2 }
        )
    }

    /**
     * おすすめ動画の組み立て(奇数判定には新着動画の件数を使う)
     */
    private fun buildRecommended(
        paramThis: EpoxyController,
        context: Context,
        newArrivals: List<Movie>,
        recommended: List<Movie>,
        isFeatured: Boolean = false,
        showTitle: Boolean = true
    ) {
        // おすすめセクション
        if (showTitle) {
            paramThis.add(
                SectionModel_(context, SectionModel.SectionType.Recommended)
                    .id("topSectionRecommend")
                    .spanSizeOverride { _, _, _ -> 2 }
            )
        }
        // おすすめ動画
        val newsTotalItemCount = newArrivals.size
        // The odd check counts newArrivals, not recommended. Example, not featured: with 3 new
        // arrivals and 6 recommended, 3 is odd, so recommended index 5 is dropped and 5 items
        // show; with 4 new arrivals, all 6 show.
        val isNewsOdd = newsTotalItemCount % 2 > 0
        for ((index, movie) in recommended.withIndex()) {
            // In the featured case, the first recommended movie becomes a full-width autoplay row
            // with an empty bound listener.
            if (isFeatured && index == 0) {
                paramThis.add(
                    TopMovieAutoPlayModel_(
                        context,
                        movie,
                        AutoplayMovieModel.MovieCategory.RECOMMENDED
                    )
                        .id("topRecommend:0")
                        .spanSizeOverride { _, _, _ -> 2 }
                        .onBoundListener { _, _, _ -> }
                )
            } else {
                if (!isFeatured && isNewsOdd && recommended.size - 1 == index) {
                    // 最後のアイテムで次ボタンがあるから、動画を追加しない
                } else {
                    // Recommended cells set no span override, unlike the new-arrival cells, which
                    // set 1.
                    paramThis.add(
                        TopMovieModel_(
                            context,
                            movie,
                            MovieItemModel.MovieCategory.RECOMMENDED,
                            MovieItemModel.ColumnType.TWO_COLUMN,
                            index
                        )
                            .id("topRecommend:$index")
                    )
                }
            }
        }

        // おすすめ動画追加(ボタン)
        paramThis.add(
            TopMoreButtonModel_(context)
                .id("topRecommendMoreButton")
                .clickListener { _, _, _, _ ->
                    EventBus.getDefault().post(MovieCategorySelectedEvent(MovieItemModel.MovieCategory.RECOMMENDED))
                    EventTracker.trackClick("watch_more_button", "", MovieItemModel.MovieCategory.RECOMMENDED.key)
                }
                .spanSizeOverride { _, _, _ -> 2 }
        )
    }

    companion object {

        /**
         * Holds the instance from the latest create(); because it is lateinit, get() throws if
         * create() has never run.
         */
        private lateinit var movieTop: MovieTopFragment
        /**
         * Lives in the companion, so the loader and its data outlast any one fragment and are
         * shared by every instance.
         */
        private var sharedViewModel: HomeLoader? = null

        /**
         * Each call makes a new fragment and replaces the one get() returns.
         */
        fun create(): MovieTopFragment {
            movieTop = MovieTopFragment()
            return movieTop
        }

        fun get(): MovieTopFragment {
            return movieTop
        }
    }

    /**
     * getExtraLayoutSpaceを上書きし、先読みのスクロール量を画面の高さにする。
     */
    class PreLoadLayoutManager(context: Context, spanCount: Int) :
        GridLayoutManager(context, spanCount) {
        /**
         * Read once when the manager is built, from the display height in pixels.
         */
        private val pageHeight = context.resources.displayMetrics.heightPixels
        /**
         * Lays out one extra screen height of items beyond the visible area. Example: on a display
         * 2400 pixels high, rows up to 2400 pixels past the edge are bound before the user scrolls
         * to them.
         */
        override fun getExtraLayoutSpace(state: RecyclerView.State): Int = pageHeight
    }
}
