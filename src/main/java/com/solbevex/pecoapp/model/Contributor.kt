/*
 * Contributor profile with contact details and two optional link pairs. The pairs are mapped from
 * snake_case JSON keys through Gson SerializedName.
 */
package com.solbevex.pecoapp.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Contributor(
    /**
     * 名前
     */
    val name: String,
    val imageUrl: String,
    /**
     * 説明欄
     */
    val description: String?,
    val telNo: String?,
    val faxNo: String?,
    val email: String?,
    /**
     * 住所
     */
    val address: String?,
    @SerializedName("url_1") val url1: String?,
    @SerializedName("url_1_text") val url1Text: String?,
    @SerializedName("url_2") val url2: String?,
    @SerializedName("url_2_text") val url2Text: String?)
    : Serializable {

    /**
     * Appends address raw to the place URL, so a null address becomes the text null in the link.
     */
    val addressGoogleMapLink: String
        get() = "https://www.google.co.jp/maps/place/$address"
}
