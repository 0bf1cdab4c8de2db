/*
 * Wraps the posted comment, which may be null, beside the shared status and metadata.
 */
package com.solbevex.pecoapp.api.response

import com.solbevex.pecoapp.model.MovieComment

class MoviePostCommentResponse(
    status: Status,
    metadata: Metadata,
    val comment: MovieComment?
) : PECOAPIResponse(status, metadata)
