/*
 * Serializable movie record with playback, ad, tag and reaction data. Feature availability is read
 * from the disabledFunctionFlags map, and status and tags are exposed only through derived getters
 * that replace nulls with defaults.
 */
package com.solbevex.pecoapp.model

import java.io.Serializable

class Movie(
    val id: Int,
    val title: String,
    val url: String,
    val movieUrl: String,
    val thumbnailUrl: String,
    val duration: Int,
    val reaction: Reaction,
    var favorite: Boolean?,
    val posterUrl: String,
    val ad_delivery_rate: Int?,
    val adLinkUrl: String?,
    val adLinkText: String?,
    val aspectRatio: Float?,
    private val tags: Array<Tag>?,
    val sectorReaction: SectorReaction?,
    val signedCookies: Array<Cookie>,
    private val status: Int?,
    private val disabledFunctionFlags: HashMap<String, Boolean>
) : Serializable {
    enum class Status { PRIVATE, PUBLIC, TUTORIAL, LIMITED }

    private var isCommentable: Boolean = true
    private var isMarkable: Boolean = true
    private var isNotSharable: Boolean = false
    private var isReactionable: Boolean = true
    private var isShareable: Boolean = true

    /**
     * A missing key gives null, whose string "null" parses as false, so an absent flag means the
     * feature is enabled and only a stored true disables it.
     */
    fun isCommentable(): Boolean {
        return !disabledFunctionFlags["comment"].toString().toBoolean()
    }

    fun isMarkable(): Boolean {
        return !disabledFunctionFlags["marking"].toString().toBoolean()
    }

    /**
     * This uses the same lookup on the "share" key, inverted, so an absent or false flag gives
     * false here.
     */
    fun isNotSharable(): Boolean {
        return !isShareable()
    }

    fun isReactionable(): Boolean {
        return !disabledFunctionFlags["reaction"].toString().toBoolean()
    }

    private fun isShareable(): Boolean {
        return !disabledFunctionFlags["share"].toString().toBoolean()
    }

    fun setCommentable(commentable: Boolean) {
        isCommentable = commentable
    }

    fun setMarkable(markable: Boolean) {
        isMarkable = markable
    }

    fun setNotSharable(notSharable: Boolean) {
        isNotSharable = notSharable
    }

    fun setReactionable(reactionable: Boolean) {
        isReactionable = reactionable
    }

    class Reaction(
        val all: Int
    ) : Serializable

    class Cookie(
        val name: String,
        val value: String
    ) : Serializable

    class SectorReaction(

        val all: HashMap<String, Int>
    ) : Serializable

    /**
     * Null tags become an empty array, only tags whose flag is true are kept, and a new array is
     * built on every read.
     */
    val filteredTags: Array<Tag> get() = (this.tags ?: emptyArray()).filter { it.flag }.toTypedArray()
    /**
     * Unlisted codes such as 1, and a null status, all fall back to PUBLIC.
     */
    val movieStatus: Status
        get() = when (status) {
            2                               -> Status.TUTORIAL
            0                               -> Status.PRIVATE
            3                               -> Status.LIMITED
            else                            -> Status.PUBLIC
        }
    val isTutorialMovie get() = this.movieStatus == Status.TUTORIAL
    val urlShare get() = "https://videos.example/movies/$id"
}
