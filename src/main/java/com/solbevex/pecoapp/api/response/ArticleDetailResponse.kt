/*
 * Response carrying one Article, declared non-null, with the common status and metadata.
 */
package com.solbevex.pecoapp.api.response

import com.solbevex.pecoapp.model.Article

class ArticleDetailResponse(
        status: Status,
        metadata: Metadata,
        val article: Article
) : PECOAPIResponse(status, metadata)
