/*
 * Declares one form-encoded POST that sends an fcm_token value to users/{userId}/fcm_token, plus
 * BasicParameters in _data. The user id must be given explicitly here rather than defaulted.
 */
package com.solbevex.pecoapp.api

import com.solbevex.pecoapp.api.request.BasicParameters
import com.solbevex.pecoapp.api.response.PECOAPIResponse
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

interface FcmService {

    @FormUrlEncoded
    @POST("users/{userId}/fcm_token")
    fun sendTokenToServer(@Path("userId") userId: String, @Field("fcm_token") fcmToken: String, @Field("_data") data: BasicParameters = BasicParameters()): Observable<PECOAPIResponse>

}
