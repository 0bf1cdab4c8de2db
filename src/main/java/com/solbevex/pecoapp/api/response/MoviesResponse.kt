/*
 * Holds a movie list that may be null, a hasNext flag and a recommendation kind that is read only
 * through two flag properties.
 */
package com.solbevex.pecoapp.api.response

import com.google.gson.annotations.SerializedName

import com.solbevex.pecoapp.model.Movie

class MoviesResponse(
    status: Status,
    metadata: Metadata,
    val movies: List<Movie>?,
    val hasNext: Boolean?,
    private val recommendType: String?,
    @SerializedName("isHidden") val isHidden: Boolean?
): PECOAPIResponse(status, metadata) {

    companion object {
        const val RECOMMEND_TYPE_PERSONAL = "personal_recommend"
        const val RECOMMEND_TYPE_ALL_POPULAR = "all_popular_ranking"
    }

    /**
     * Each flag is true only for an exact string match, so a null or unlisted recommendType leaves
     * both flags false.
     */
    val isPersonalRecommend get() = recommendType == RECOMMEND_TYPE_PERSONAL
    val  isPopular get() = recommendType == RECOMMEND_TYPE_ALL_POPULAR
}
