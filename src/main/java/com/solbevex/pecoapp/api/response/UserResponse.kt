package com.solbevex.pecoapp.api.response

/**
 * passwordRegistered is nullable, so null is distinct from false.
 */
class UserResponse(
    status: Status,
    metadata: Metadata,
    val passwordRegistered: Boolean?
) : PECOAPIResponse(status, metadata)
