package com.solbevex.pecoapp.api.response

/**
 * Every response here passes status and metadata straight to this base.
 */
open class PECOAPIResponse (
    val status: Status,
    val metadata: Metadata
) {
    /**
     * message is typed Any, so its shape is not fixed here.
     */
    data class Status(
        val code: Int,
        val message: Any,
        val time: Int
    )

    data class Metadata(
        val minimumSupportedVersion: String?
    )
}
