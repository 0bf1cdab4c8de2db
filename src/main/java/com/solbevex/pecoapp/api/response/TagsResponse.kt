/*
 * Wraps a non-null list of tags beside status and metadata.
 */
package com.solbevex.pecoapp.api.response

import com.solbevex.pecoapp.model.Tag

class TagsResponse(
    status: Status,
    metadata: Metadata,
    val tags: List<Tag>
) : PECOAPIResponse(status, metadata)
