/*
 * Declares one form-encoded POST to v3/animals that sends BasicParameters as _data and yields the
 * animal list as an Observable.
 */
package com.solbevex.pecoapp.api

import com.solbevex.pecoapp.api.request.BasicParameters
import com.solbevex.pecoapp.api.response.AnimalsResult
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AnimalService {

    @FormUrlEncoded
    @POST("v3/animals")
    fun animals(@Field("_data") data: BasicParameters = BasicParameters()): Observable<AnimalsResult>

}
