/*
 * Declares Retrofit endpoints for tags: a single tag by id, a tag list requested with a suggest
 * flag, and the tag sets under the v2/movies top and search paths. Each form-posts BasicParameters
 * under _data, and only the search variant returns a TagGroupResponse.
 */
package com.solbevex.pecoapp.api

import com.solbevex.pecoapp.api.request.BasicParameters
import com.solbevex.pecoapp.api.response.TagGroupResponse
import com.solbevex.pecoapp.api.response.TagResponse
import com.solbevex.pecoapp.api.response.TagsResponse
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

interface TagService {

    @FormUrlEncoded
    @POST("tags/{tagId}")
    fun tag(@Path("tagId") tagId: Int,
            @Field("_data") data: BasicParameters = BasicParameters()): Observable<TagResponse>

    /**
     * suggest has no default, so every caller must pass it explicitly.
     */
    @FormUrlEncoded
    @POST("tags")
    fun tags(@Field("suggest") suggest: Boolean,
             @Field("_data") data: BasicParameters = BasicParameters()): Observable<TagsResponse>

    @FormUrlEncoded
    @POST("v2/movies/top/tags")
    fun tagsForTop(@Field("_data") data: BasicParameters = BasicParameters()): Observable<TagsResponse>

    @FormUrlEncoded
    @POST("v2/movies/search/tags")
    fun tagsForSearch(@Field("_data") data: BasicParameters = BasicParameters()): Observable<TagGroupResponse>
}
