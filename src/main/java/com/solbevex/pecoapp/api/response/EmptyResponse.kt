/*
 * Status and metadata only, returned by calls such as the UserService updates.
 */
package com.solbevex.pecoapp.api.response

class EmptyResponse(
        status: Status,
        metadata: Metadata
) : PECOAPIResponse(status, metadata)
