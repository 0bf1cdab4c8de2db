/*
 * Response with a nullable array of Category records and the shared status fields.
 */
package com.solbevex.pecoapp.api.response

import com.solbevex.pecoapp.model.Category

class CategoryResponse(
        status: Status,
        metadata: Metadata,
        val categories: Array<Category>?
) : PECOAPIResponse(status,metadata)
