/*
 * Page of articles where both the list and hasNext are nullable, so callers must handle absence.
 */
package com.solbevex.pecoapp.api.response

import com.solbevex.pecoapp.model.Article

class ArticlesResponse(
        status: Status,
        metadata: Metadata,
        val articles: Array<Article>?,
        val hasNext: Boolean?
) : PECOAPIResponse(status, metadata)
