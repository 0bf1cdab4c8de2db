/*
 * Bundles one series, an array of articles and a hasNext flag, all declared non-null.
 */
package com.solbevex.pecoapp.api.response

import com.solbevex.pecoapp.model.Article
import com.solbevex.pecoapp.model.Series

class SeriesArticleResponse (
    status: Status,
    metadata: Metadata,
    val hasNext: Boolean,
    val articles: Array<Article>,
    val series: Series
) : PECOAPIResponse(status, metadata)
