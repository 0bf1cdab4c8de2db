/*
 * Declares the endpoints for a user's companion animals: list, create, delete, update and a random
 * message per animal, plus the animal catalog. User-scoped calls put userId in the path and
 * default it to the current identity. createPetParams builds the field map that create and update
 * send through @FieldMap. Callers therefore build the map first, then pass it in, together with
 * the animal id for updates.
 */
package com.solbevex.pecoapp.api

import app.core.UserIdentity
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.api.request.BasicParameters
import com.solbevex.pecoapp.api.response.AnimalsResult
import com.solbevex.pecoapp.api.response.CompanionAnimalMessageResponse
import com.solbevex.pecoapp.api.response.CompanionAnimalResponse
import com.solbevex.pecoapp.api.response.CompanionAnimalsResponse
import com.solbevex.pecoapp.api.response.PECOAPIResponse
import com.solbevex.pecoapp.model.AnimalBreed
import com.solbevex.pecoapp.model.AnimalRace
import com.solbevex.pecoapp.model.CompanionAnimal
import io.reactivex.Observable
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

interface CompanionAnimalService {

    @FormUrlEncoded
    @POST("animals")
    fun animals(@Field("_data") data: BasicParameters = BasicParameters()): Observable<AnimalsResult>

    /**
     * userId defaults to UserIdentity.getUserId(), read anew on every call.
     */
    @FormUrlEncoded
    @POST("users/{userId}/companion_animals")
    fun companionAnimals(
        @Path("userId") userId: String = UserIdentity.getUserId(),
        @Field("_data") data: BasicParameters = BasicParameters()
    ): Observable<CompanionAnimalsResponse>

    /**
     * Each entry of params goes out as a separate form field. Retrofit rejects null values in a
     * FieldMap, and createPetParams never puts one in.
     */
    @FormUrlEncoded
    @POST("users/{userId}/companion_animals/create")
    fun createCompanionAnimals(
        @FieldMap params: Map<String, String>,
        @Path("userId") userId: String = UserIdentity.getUserId(),
        @Field("_data") data: BasicParameters = BasicParameters()
    ): Observable<CompanionAnimalResponse>

    @FormUrlEncoded
    @POST("users/{userId}/companion_animals/{id}/delete")
    fun deleteCompanionAnimals(
        @Path("id") id: Int,
        @Path("userId") userId: String = UserIdentity.getUserId(),
        @Field("_data") data: BasicParameters = BasicParameters()
    ): Observable<PECOAPIResponse>

    @FormUrlEncoded
    @POST("users/{userId}/companion_animals/{id}/random_message")
    fun randomMessage(
        @Path("id") id: Int,
        @Path("userId") userId: String = UserIdentity.getUserId(),
        @Field("_data") data: BasicParameters = BasicParameters()
    ): Observable<CompanionAnimalMessageResponse>

    /**
     * id names the animal and is separate from userId; both are substituted into the path.
     */
    @FormUrlEncoded
    @POST("users/{userId}/companion_animals/{id}/update")
    fun updateCompanionAnimals(
        @Path("id") id: Int,
        @FieldMap params: Map<String, String>,
        @Path("userId") userId: String = UserIdentity.getUserId(),
        @Field("_data") data: BasicParameters = BasicParameters()
    ): Observable<CompanionAnimalResponse>

    companion object {
        // The map always includes animal_race_id, name and sex, and adds breed, birthday and image
        // filename only when they are non-null. For race id 3 with no breed, no birthday and no
        // filename, the map holds exactly three entries.
        fun createPetParams(race: AnimalRace, breed: AnimalBreed?, name: String, birthday: DateTime?, sex: CompanionAnimal.Sex, profileImageFilename: String? = null): Map<String, String> {
            val params = mutableMapOf("animal_race_id" to race.id.toString(), "name" to name, "sex" to sex.value)
            breed?.let {
                params.put("animal_breed_id", it.id.toString())
            }
            // The format pattern is looked up on every call, and only when a birthday is given.
            birthday?.let {
                // Hyphen-separated date pattern from the app's string resources
                val birthdayString = DateTimeFormat.forPattern(App.get().getString(R.string.birthday_date_format)).print(it)
                params.put("birthday", birthdayString)
            }
            // A null filename leaves the key out rather than sending an empty value.
            if (profileImageFilename != null) {
                params.put("profile_image_filename", profileImageFilename)
            }
            return params
        }
    }
}
