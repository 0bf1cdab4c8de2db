/*
 * Maps each String key to an array of tags, held in a java.util.HashMap.
 */
package com.solbevex.pecoapp.api.response

import com.solbevex.pecoapp.model.Tag

import java.util.HashMap

class TagGroupResponse(
    status: Status,
    metadata: Metadata,
    val tags: HashMap<String, Array<Tag>>
) : PECOAPIResponse(status, metadata)
