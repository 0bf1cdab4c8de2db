/*
 * Response holding one CompanionAnimal, declared non-null, alongside the shared status and
 * metadata.
 */
package com.solbevex.pecoapp.api.response

import com.solbevex.pecoapp.model.CompanionAnimal

class CompanionAnimalResponse(
        status: Status,
        metadata: Metadata,
        val companionAnimal: CompanionAnimal
) : PECOAPIResponse(status, metadata)
