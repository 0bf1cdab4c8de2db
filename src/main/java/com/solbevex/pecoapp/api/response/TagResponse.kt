/*
 * Wraps a single tag, declared non-null, beside the shared status and metadata.
 */
package com.solbevex.pecoapp.api.response

import com.solbevex.pecoapp.model.Tag

class TagResponse(
    status: Status,
    metadata: Metadata,
    val tag: Tag
) : PECOAPIResponse(status, metadata)
