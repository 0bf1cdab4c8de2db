/*
 * Carries the ad view limits from a response; property names match the JSON keys directly, with no
 * SerializedName.
 */
package com.solbevex.pecoapp.api.response

import java.io.Serializable

class AdResponse(
        status: Status,
        metadata: Metadata,
        val conditions: AdConditions
) : PECOAPIResponse(status, metadata), Serializable {

    /**
     * Serializable, like its enclosing response, so both pass through Java serialization.
     */
    data class AdConditions(
            val limit_ad_views_per_day : Int,
            val limit_same_ad_views_per_day: Int,
            val required_views_for_first_ad : Int,
            val required_views_for_next_ad : Int
    ) : Serializable
}
