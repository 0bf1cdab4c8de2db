/*
 * Declares the Retrofit endpoints for movie lists, rankings, single movies, comments and search.
 * Every call sends a form-encoded POST with the shared BasicParameters under the _data field.
 * Several methods target the same v2/movies path and differ only in which form fields they send.
 * Each returns an RxJava Observable that performs the request when subscribed.
 */
package com.solbevex.pecoapp.api

import com.solbevex.pecoapp.api.request.BasicParameters
import com.solbevex.pecoapp.api.response.MovieCommentsResponse
import com.solbevex.pecoapp.api.response.MoviePostCommentResponse
import com.solbevex.pecoapp.api.response.MovieResponse
import com.solbevex.pecoapp.api.response.MoviesResponse
import io.reactivex.Observable
import app.core.AppStore
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

interface MovieService {

    /**
     * Page-based listing: page defaults to 1, so a caller that omits it gets the first page.
     */
    @FormUrlEncoded
    @POST("v2/movies")
    fun movies(@Field("page") page: Int = 1,
               @Field("_data") data: BasicParameters = BasicParameters()): Observable<MoviesResponse>

    /**
     * Retrofit sends one ids[] entry for each element of the list, so an empty list sends no ids
     * field at all.
     */
    @FormUrlEncoded
    @POST("v2/movies")
    fun movies(@Field("ids[]") ids: List<Int>,
               @Field("_data") data: BasicParameters = BasicParameters()): Observable<MoviesResponse>

    @FormUrlEncoded
    @POST("v2/movies")
    fun moviesFrom(@Field("from") from: Int? = null,
                   @Field("limit") limit: Int? = null,
                   @Field("_data") data: BasicParameters = BasicParameters()): Observable<MoviesResponse>

    /**
     * period fills the URL path segment and count defaults to 20. The nullable upper_score and
     * limit are sent only when they are non-null.
     */
    @FormUrlEncoded
    @POST("v2/movies/ranking/{period}")
    fun moviesRanking(@Path("period") period: String,
                      @Field("count") count: Int = 20,
                      @Field("upper_score") upperScore: Int? = null,
                      @Field("limit") limit: Int? = null,
                      @Field("_data") data: BasicParameters = BasicParameters()): Observable<MoviesResponse>

    /**
     * The default preference reads favoriteAnimal with !!, so calling without an explicit
     * preference throws while that setting is null.
     */
    @FormUrlEncoded
    @POST("v2/movies/preferred")
    fun preferredMovies(@Field("preference") preference: String = AppStore.settings.favoriteAnimal!!.id,
                        @Field("_data") data: BasicParameters = BasicParameters()): Observable<MoviesResponse>

    @FormUrlEncoded
    @POST("v2/movies/{movieId}")
    fun movieSingle(@Path("movieId") id: Int,
                    @Field("_data") data: BasicParameters = BasicParameters()): Observable<MovieResponse>

    @FormUrlEncoded
    @POST("v2/movies")
    fun moviesByTag(@Field("page") page: Int = 1,
                    @Field("tag_id") tagId: Int,
                    @Field("_data") data: BasicParameters = BasicParameters()): Observable<MoviesResponse>

    /**
     * max_id is left out of the form when it is null.
     */
    @FormUrlEncoded
    @POST("v2/movies/{movieId}/comments")
    fun movieComments(@Path("movieId") id: Int,
                      @Field("max_id") maxId: Int? = null,
                      @Field("_data") data: BasicParameters = BasicParameters()): Observable<MovieCommentsResponse>

    /**
     * content and movie_timing have no default and must be given, while content_type defaults to
     * 0.
     */
    @FormUrlEncoded
    @POST("v2/movies/{movieId}/comments/create")
    fun postComment(@Path("movieId") id: Int,
                    @Field("content") content: String,
                    @Field("movie_timing") timing: String,
                    @Field("content_type") contentType: Int = 0,
                    @Field("_data") data: BasicParameters = BasicParameters()): Observable<MoviePostCommentResponse>

    @FormUrlEncoded
    @POST("v2/movies/{movieId}/comments/{commentId}/delete")
    fun deleteComment(@Path("movieId") movieId: Int,
                      @Path("commentId") commentId: Int,
                      @Field("_data") data: BasicParameters = BasicParameters()): Observable<Unit>

    @FormUrlEncoded
    @POST("v2/movies/search")
    fun search(@Field("word") word: String,
               @Field("page") page: Int = 1,
               @Field("_data") data: BasicParameters = BasicParameters()): Observable<MoviesResponse>
}
