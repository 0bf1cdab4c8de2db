/*
 * Four nullable integer bounds on last access and movie view count, compared by value as a data
 * class.
 */
package com.solbevex.pecoapp.model

data class InAppPushCondition(
    val lastAccessOver: Int?,
    val lastAccessLessThan: Int?,
    val movieViewCountOver: Int?,
    val movieViewCountLessThan: Int?
)
