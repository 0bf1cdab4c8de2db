/*
 * Wraps one movie, declared non-null, beside the shared status and metadata.
 */
package com.solbevex.pecoapp.api.response

import com.solbevex.pecoapp.model.Movie

class MovieResponse (
    status: Status,
    metadata: Metadata,
    val movie: Movie
) : PECOAPIResponse(status, metadata)
