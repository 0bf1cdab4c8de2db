/*
 * Declares the article endpoints as Retrofit form-encoded POSTs: one article by id, a batch by
 * ids, the articles following a given one, and word search. Each call also sends a BasicParameters
 * object in _data, built fresh on every call unless one is passed.
 */
package com.solbevex.pecoapp.api

import com.solbevex.pecoapp.api.request.BasicParameters
import com.solbevex.pecoapp.api.response.ArticleDetailResponse
import com.solbevex.pecoapp.api.response.ArticlesResponse
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

interface ArticleService {

    @FormUrlEncoded
    @POST("articles/{articleId}")
    fun article(
        @Path("articleId") articleId: Int,
        @Field("_data") data: BasicParameters = BasicParameters()
    ): Observable<ArticleDetailResponse>

    @FormUrlEncoded
    @POST("articles/get")
    fun articles(
        @Field("ids[]") ids: List<Int>,
        @Field("_data") data: BasicParameters = BasicParameters()
    ): Observable<ArticlesResponse>

    @FormUrlEncoded
    @POST("articles/{articleId}/next_articles")
    fun nextArticles(
        @Path("articleId") articleId: Int,
        @Field("_data") data: BasicParameters = BasicParameters()
    ): Observable<ArticlesResponse>

    @FormUrlEncoded
    @POST("articles/search")
    fun search(
        @Field("word") word: String,
        @Field("page") page: Int = 1,
        @Field("_data") data: BasicParameters = BasicParameters()
    ): Observable<ArticlesResponse>

}
