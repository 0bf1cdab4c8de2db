/*
 * Wraps the prefectures as an array, declared non-null, beside status and metadata.
 */
package com.solbevex.pecoapp.api.response

import com.solbevex.pecoapp.model.Prefecture

class PrefectureResult (
    status: Status,
    metadata: Metadata,
    val prefectures: Array<Prefecture>
) : PECOAPIResponse(status, metadata)
