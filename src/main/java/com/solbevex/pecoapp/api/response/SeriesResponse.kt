/*
 * Holds an array of series and a non-null hasNext flag.
 */
package com.solbevex.pecoapp.api.response

import com.solbevex.pecoapp.model.Series

class SeriesResponse (
    status: Status,
    metadata: Metadata,
    val hasNext: Boolean,
    val series: Array<Series>
) : PECOAPIResponse(status, metadata)
