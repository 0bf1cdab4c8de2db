/*
 * Declares one Retrofit endpoint that form-posts BasicParameters to review/shown and returns an
 * Observable of ReviewShownResponse that sends the request on subscription.
 */
package com.solbevex.pecoapp.api

import com.solbevex.pecoapp.api.request.BasicParameters
import com.solbevex.pecoapp.api.response.ReviewShownResponse
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ReviewService {

    @FormUrlEncoded
    @POST("review/shown")
    fun reviewShown(@Field("_data") data: BasicParameters = BasicParameters()): Observable<ReviewShownResponse>
}
