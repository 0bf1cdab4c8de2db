package com.solbevex.pecoapp.api.response

import java.io.Serializable

/**
 * Every response here passes status and metadata straight to this base. Serializable, so a
 * serializable response keeps both and reads back.
 */
open class PECOAPIResponse (
    val status: Status,
    val metadata: Metadata
) : Serializable {
    /**
     * message is typed Any, so its shape is not fixed here.
     */
    data class Status(
        val code: Int,
        val message: Any,
        val time: Int
    ) : Serializable

    data class Metadata(
        val minimumSupportedVersion: String?
    ) : Serializable
}
