/*
 * Carries an access token, its expiresIn count, optional STS credentials and two user ids; it
 * declares Serializable again, though the base class already implements it.
 */
package com.solbevex.pecoapp.api.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class TokenResponse(
    status: Status,
    metadata: Metadata,
    val accessToken: String?,
    val expiresIn: Int?,
    val stsCredentials: StsCredentials?,
    val userId: Int?,
    val application_user_id: String
) : PECOAPIResponse(status, metadata), Serializable {
    /**
     * Each constant's SerializedName equals its value, so the JSON spelling Gson uses and the
     * value string always agree.
     */
    enum class GrantType(val value: String) : Serializable {
        @SerializedName("password")
        PASSWORD("password"),

        @SerializedName("application_password")
        APPLICATION_PASSWORD("application_password");
    }

    data class StsCredentials(
        val accessKeyId: String,
        val secretAccessKey: String,
        val sessionToken: String,
        val expiration: Int
    ) : Serializable
}
