/*
 * Wraps a pets list typed as MembershipUser.Pet, which may be null, beside status and metadata.
 */
package com.solbevex.pecoapp.api.response

import com.solbevex.pecoapp.model.MembershipUser

class PetsResponse(
    status: PECOAPIResponse.Status,
    metadata: PECOAPIResponse.Metadata,
    val pets: List<MembershipUser.Pet>?
): PECOAPIResponse(status, metadata)
