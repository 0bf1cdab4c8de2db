/*
 * Declares a Retrofit endpoint for paging through a series' articles. seriesId fills the URL path,
 * and page defaults to 1.
 */
package com.solbevex.pecoapp.api

import com.solbevex.pecoapp.api.request.BasicParameters
import com.solbevex.pecoapp.api.response.SeriesArticleResponse
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

interface SeriesService {

    @FormUrlEncoded
    @POST("series/{seriesId}")
    fun seriesArticles(@Path("seriesId") seriesId: Int,
                       @Field("page") page: Int = 1,
                       @Field("_data") data: BasicParameters = BasicParameters()): Observable<SeriesArticleResponse>
}
