/*
 * Declares the user-scoped HTTP endpoints as a Retrofit interface, with every call returning an
 * RxJava Observable of the parsed response. Most methods are form-encoded and end with a "_data"
 * field whose default, a new BasicParameters, is built at each call, so its time and identity
 * values are fresh per request. Kotlin evaluates default arguments at the call site, so the userId
 * path defaults read UserIdentity.getUserId() anew each time. If no converter supplies a string
 * conversion, Retrofit sends that field's toString(), which BasicParameters overrides to JSON.
 */
package com.solbevex.pecoapp.api

import app.core.UserIdentity
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.api.request.BasicParameters
import com.solbevex.pecoapp.api.response.EmptyResponse
import com.solbevex.pecoapp.api.response.MoviesResponse
import com.solbevex.pecoapp.api.response.PetsResponse
import com.solbevex.pecoapp.api.response.UserResponse
import com.solbevex.pecoapp.model.MembershipUser
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface UserService {
    /**
     * Both the user id and uiid go into the path; only source and _data are sent as form fields.
     */
    @FormUrlEncoded
    @POST("users/{user_id}/installations/{uiid}")
    fun updateUserInstallation(@Path("user_id") userId: String,
                               @Path("uiid") uiid: String,
                               @Field("source") source:String,
                               @Field("_data") data:BasicParameters = BasicParameters()): Observable<EmptyResponse>

    /**
     * Only type and id are sent, with no on/off flag, so the client does not choose the resulting
     * favorite state.
     */
    @FormUrlEncoded
    @POST("users/{user_id}/favorites")
    fun toggleUserFavorite(@Path("user_id") userId: String,
                           @Field("type") type:String,
                           @Field("id") id:Int,
                           @Field("_data") data:BasicParameters = BasicParameters()): Observable<EmptyResponse>

    /**
     * Retrofit skips form fields whose value is null, so calling with only page = 2 sends page and
     * _data but no limit or preference.
     */
    @FormUrlEncoded
    @POST("users/{userId}/recommend/movies")
    fun userRecommendMovies(@Path("userId") id:String = UserIdentity.getUserId(),
                            @Field("page") page:Int? = null,
                            @Field("limit") limit:Int? = null,
                            @Field("preference") preference: String? = null,
                            @Field("_data") data:BasicParameters = BasicParameters()): Observable<MoviesResponse>

    /**
     * Unlike userRecommendMovies, limit has no default and must be given.
     */
    @FormUrlEncoded
    @POST("users/{userId}/reactions/movies/random")
    fun randomReactionMovies(@Path("userId") id:String = UserIdentity.getUserId(),
                            @Field("limit") limit:Int,
                            @Field("_data") data:BasicParameters = BasicParameters()): Observable<MoviesResponse>

    @FormUrlEncoded
    @POST("users/{userId}/favorites/movies/random")
    fun randomFavoriteMovies(@Path("userId") id:String = UserIdentity.getUserId(),
                            @Field("limit") limit:Int,
                            @Field("_data") data:BasicParameters = BasicParameters()): Observable<MoviesResponse>

    /**
     * Paging takes page only; no limit field is sent.
     */
    @FormUrlEncoded
    @POST("users/{userId}/favorites/movies")
    fun userFavoriteMovies(@Path("userId") id:String = UserIdentity.getUserId(),
                            @Field("page") page:Int,
                            @Field("_data") data:BasicParameters = BasicParameters()): Observable<MoviesResponse>

    /**
     * The map comes first so callers can pass it positionally and let id and data default; each
     * entry becomes its own form field, so a "_data" key would be sent twice.
     */
    @FormUrlEncoded
    @POST("users/{userId}/remote_configs")
    fun uploadRemoteConfigs(@FieldMap keyAndValues: Map<String, String>,
                            @Path("userId") id:String = UserIdentity.getUserId(),
                            @Field("_data") data: BasicParameters = BasicParameters()): Observable<EmptyResponse>

    /**
     * The path uses the literal segment "me" instead of a user id, and this is the only method
     * here that adds the Auth header.
     */
    @FormUrlEncoded
    @Headers("Auth:1")
    @POST("users/me/pets")
    fun pets(@Field("_data")data: BasicParameters = BasicParameters()): Observable<PetsResponse>

    /**
     * The default password is read from App.get() on every call.
     */
    @FormUrlEncoded
    @POST("users")
    fun registerUser(@Field("installed_at") installedAt:Int,
                     @Field("application_password") applicationPassword: String = App.get().applicationPassword,
                     @Field("_data") data: BasicParameters = BasicParameters()): Observable<UserResponse>

    /**
     * This overload sends MembershipUser as a JSON body through the converter, carries no _data
     * field, and yields EmptyResponse instead of UserResponse.
     */
    @Headers("Content-Type: application/json")
    @POST("users/register")
    fun registerUser(@Body membershipUser: MembershipUser): Observable<EmptyResponse>

    /**
     * Because id comes first with a default, callers that want the current user must name the
     * rest, e.g. updatePreference(preference = value).
     */
    @FormUrlEncoded
    @POST("users/{userId}/preference")
    fun updatePreference(@Path("userId")id: String = UserIdentity.getUserId(),
                         @Field("preference") preference: String,
                         @Field("_data")data: BasicParameters = BasicParameters()): Observable<EmptyResponse>
}
