/*
 * Posts a TokenRequestBody as JSON to v2/token. Wrapping the response in Result delivers HTTP and
 * network failures as emitted values rather than Observable errors.
 */
package com.solbevex.pecoapp.api

import com.solbevex.pecoapp.api.response.TokenResponse
import io.reactivex.Observable
import retrofit2.adapter.rxjava2.Result
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface TokenService {

    @Headers("Content-Type: application/json")
    @POST("v2/token")
    fun token(@Body body: TokenRequestBody): Observable<Result<TokenResponse>>
}
