/*
 * Declares two form-encoded POST endpoints under ad/. Each sends a BasicParameters object as the
 * _data field and returns an RxJava Observable of its parsed response.
 */
package com.solbevex.pecoapp.api

import com.solbevex.pecoapp.api.request.BasicParameters
import com.solbevex.pecoapp.api.response.AdResponse
import com.solbevex.pecoapp.api.response.MoviesResponse
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AdService {

    @FormUrlEncoded
    @POST("ad/conditions")
    fun adConditions(@Field("_data") data: BasicParameters = BasicParameters()): Observable<AdResponse>

    @FormUrlEncoded
    @POST("ad/movies")
    fun adMovies(@Field("_data") data: BasicParameters = BasicParameters()): Observable<MoviesResponse>
}
