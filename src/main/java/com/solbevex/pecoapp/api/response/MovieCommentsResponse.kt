/*
 * One page of MovieComment records with a non-null hasNext flag for requesting further pages.
 */
package com.solbevex.pecoapp.api.response

import com.solbevex.pecoapp.model.MovieComment

class MovieCommentsResponse(
        status: Status,
        metadata: Metadata,
        val hasNext: Boolean,
        val comments: Array<MovieComment>
) : PECOAPIResponse(status, metadata)
