/*
 * Response holding a single CompanionAnimalMessage together with the common status and metadata
 * fields.
 */
package com.solbevex.pecoapp.api.response

import com.solbevex.pecoapp.model.CompanionAnimalMessage

class CompanionAnimalMessageResponse(
        status: Status,
        metadata: Metadata,
        val message: CompanionAnimalMessage
) : PECOAPIResponse(status, metadata)
