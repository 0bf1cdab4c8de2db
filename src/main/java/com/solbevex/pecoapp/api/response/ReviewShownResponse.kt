/*
 * Reports a shown flag; a constructor call that omits it gets false.
 */
package com.solbevex.pecoapp.api.response

class ReviewShownResponse(
    status: Status,
    metadata: Metadata,
    val shown: Boolean = false
): PECOAPIResponse(status, metadata)
