/*
 * Category page keeping pickup articles apart from the regular list, plus a non-null hasNext
 * paging flag.
 */
package com.solbevex.pecoapp.api.response

import com.solbevex.pecoapp.model.Article

class CategoryArticleResponse(
        status: Status,
        metadata: Metadata,
        val hasNext: Boolean,
        val pickupArticles: Array<Article>,
        val articles: Array<Article>
) : PECOAPIResponse(status, metadata)
