/*
 * Loads everything the home screen needs in one pass. Six API requests (top tags, new arrivals,
 * recommendations, weekly ranking, random reaction movies and random favorite movies) are combined
 * into one Response, which the subscriber copies into the read-only properties. The stream runs
 * with a progress indicator, and the caller's listener fires only when the combined stream
 * completes. Recommended movies flagged as popular are reordered so unwatched ones come first.
 */
package app.feed

import android.content.Context
import android.content.pm.PackageManager
import app.core.AppStore
import app.ui.BaseActivity
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.api.MovieService
import com.solbevex.pecoapp.api.TagService
import com.solbevex.pecoapp.api.UserService
import com.solbevex.pecoapp.api.response.MoviesResponse
import com.solbevex.pecoapp.api.response.TagsResponse
import com.solbevex.pecoapp.api.rx.ErrorConsumer
import com.solbevex.pecoapp.extensions.subscribeOnIoObserveOnMain
import com.solbevex.pecoapp.extensions.withProgress
import com.solbevex.pecoapp.model.Movie
import com.solbevex.pecoapp.model.Tag
import io.reactivex.Observable
import io.reactivex.ObservableSource
import org.joda.time.DateTime

class HomeLoader(private val activity: BaseActivity) {

    /**
     * Becomes true only after a combined response has been delivered; it stays false if any
     * request fails, because the no-op handler swallows errors.
     */
    var loaded: Boolean = false
        private set
    var tags: List<Tag> = emptyList()
        private set
    var newArrivalMovies: List<Movie> = emptyList()
        private set
    var recommendedMovies: List<Movie> = emptyList()
        private set
    var rankingMovies: List<Movie> = emptyList()
        private set
    /**
     * The first element is the movie list and the second is the hidden flag, which defaults to
     * true when the server omits it.
     */
    var reactionMovies: Pair<List<Movie>, Boolean> = emptyList<Movie>() to false
        private set
    var favoriteMovies: Pair<List<Movie>, Boolean> = emptyList<Movie>() to false
        private set

    fun loadHome(onCompleteListener: () -> Unit) {
        val homeZipper = {
            newTags: TagsResponse,
            newArrivalMovies: MoviesResponse,
            recommendedMovies: MoviesResponse,
            rankingMovies: MoviesResponse,
            reactionMovies: MoviesResponse,
            favoriteMovies: MoviesResponse ->
            Response.create(
                newTags,
                newArrivalMovies,
                recommendedMovies,
                rankingMovies,
                reactionMovies,
                favoriteMovies,
                activity
            )
        }

        // combineLatest emits only after every source has emitted, and the array order must match
        // the index casts below; for example, index 3 must be the weekly ranking limited to 10.
        // Recommendations use the stored favorite animal's name, or ALL when none is set.
        val zip = Observable.combineLatest<Any, Response>(arrayOf<ObservableSource<out Any>>(
            App.get().retrofit.create(TagService::class.java).tagsForTop(),

            App.get().retrofit.create(MovieService::class.java)
                .moviesFrom(limit = 13),

            App.get().retrofit.create(UserService::class.java)
                .userRecommendMovies(limit = 13, preference = AppStore.favoriteAnimal?.name ?: "ALL"),

            App.get().retrofit.create(MovieService::class.java)
                .moviesRanking("weekly", count = 10),

            App.get().retrofit.create(UserService::class.java)
                .randomReactionMovies(limit = 6),

            App.get().retrofit.create(UserService::class.java)
                .randomFavoriteMovies(limit = 6)

        )) { homeZipper(it[0] as TagsResponse,
            it[1] as MoviesResponse,
            it[2] as MoviesResponse,
            it[3] as MoviesResponse,
            it[4] as MoviesResponse,
            it[5] as MoviesResponse)
        }

        // doOnComplete runs only on normal completion, so after an error the listener is never
        // called and the properties keep their previous values.
        zip.withProgress(activity)
            .subscribeOnIoObserveOnMain()
            .doOnComplete { onCompleteListener() }
            .subscribe(
                { res ->
                    loaded = true

                    // Each emission replaces all six properties together, so they always come from
                    // the same combined response.
                    tags = res.tags
                    newArrivalMovies = res.newArrivalMovies
                    recommendedMovies = res.recommendedMovies
                    rankingMovies = res.rankingMovies
                    reactionMovies = res.reactionMovies
                    favoriteMovies = res.favoriteMovies
                },
                ErrorConsumer(activity, acceptFunc = NoOpErrorHandler)
            )
    }

    private data class Response(
        val tags: List<Tag>,
        val newArrivalMovies: List<Movie>,
        val recommendedMovies: List<Movie>,
        val rankingMovies: List<Movie>,
        val reactionMovies: Pair<List<Movie>, Boolean>,
        val favoriteMovies: Pair<List<Movie>, Boolean>
    ) {
        companion object {
            /**
             * Null movie lists become empty, and a missing isHidden counts as hidden.
             * Recommendations have no such fallback, so a null list throws inside the combiner and
             * the error reaches the error consumer.
             */
            fun create(newTags: TagsResponse,
                       newArrivalMovies: MoviesResponse,
                       recommendedMovies: MoviesResponse,
                       rankingMovies: MoviesResponse,
                       reactionMovies: MoviesResponse,
                       favoriteMovies: MoviesResponse,
                       context: Context)
                = Response(
                newTags.tags,
                newArrivalMovies.movies ?: emptyList(),
                recommendedMovies.movies!!.let {
                    if (recommendedMovies.isPopular) {
                        // movies not shown yet come first, already shown ones fill up to 13
                        listOf(
                            it.filter { !AppStore.watchedMovieIds.contains(it.id) }.let {
                                val firstUpdateTime = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_META_DATA).firstInstallTime
                                // Today's date with hour and minute zeroed is compared with the
                                // install time in milliseconds. If the app was installed yesterday
                                // at 15:00, today's midnight is after that, so unwatched movies
                                // are shuffled. If it was installed today at 09:00, the server's
                                // order is kept.
                                if (DateTime.now().withHourOfDay(0).withMinuteOfHour(0).isAfter(firstUpdateTime)) {
                                    it.shuffled()
                                } else {
                                    it
                                }
                            },
                            it.filter { AppStore.watchedMovieIds.contains(it.id) }.shuffled()
                        ).flatten().take(13)
                    } else {
                        // Recommendations that are not flagged popular are used as returned,
                        // without the 13-item cap.
                        it
                    }
                },
                rankingMovies.movies ?: emptyList(),
                (reactionMovies.movies ?: emptyList()) to
                    (reactionMovies.isHidden ?: true),
                (favoriteMovies.movies ?: emptyList()) to
                    (favoriteMovies.isHidden ?: true)
            )
        }
    }
}
