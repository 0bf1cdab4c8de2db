/*
 * Declares the category endpoints: the full category list, one category's articles, and a comic
 * series list for a feature. The paged calls default to page 1, and every call sends
 * BasicParameters in _data.
 */
package com.solbevex.pecoapp.api

import com.solbevex.pecoapp.api.request.BasicParameters
import com.solbevex.pecoapp.api.response.CategoryArticleResponse
import com.solbevex.pecoapp.api.response.CategoryResponse
import com.solbevex.pecoapp.api.response.SeriesResponse
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

interface CategoriesService {

    @FormUrlEncoded
    @POST("categories")
    fun all(@Field("_data") data: BasicParameters = BasicParameters()): Observable<CategoryResponse>

    @FormUrlEncoded
    @POST("categories/{category}/all")
    fun categoryArticles(
        @Path("category") category: String,
        @Field("page") page: Int = 1,
        @Field("_data") data: BasicParameters = BasicParameters()
    ): Observable<CategoryArticleResponse>

    @FormUrlEncoded
    @POST("categories/series/list/{feature}")
    fun comics(
        @Path("feature") feature: String,
        @Field("page") page: Int = 1,
        @Field("_data") data: BasicParameters = BasicParameters()
    ): Observable<SeriesResponse>

}
