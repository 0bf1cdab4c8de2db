/*
 * Declares one Retrofit endpoint that form-posts the shared BasicParameters to prefectures and
 * emits a PrefectureResult once the Observable is subscribed.
 */
package com.solbevex.pecoapp.api

import com.solbevex.pecoapp.api.request.BasicParameters
import com.solbevex.pecoapp.api.response.PrefectureResult
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface PrefectureService {

    @FormUrlEncoded
    @POST("prefectures")
    fun prefectures(@Field("_data") data: BasicParameters = BasicParameters()): Observable<PrefectureResult>
}
