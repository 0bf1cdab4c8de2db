/*
 * Response with a nullable array of CompanionAnimal records, so an absent list stays null.
 */
package com.solbevex.pecoapp.api.response

import com.solbevex.pecoapp.model.CompanionAnimal

class CompanionAnimalsResponse(
        status: Status,
        metadata: Metadata,
        val companionAnimals: Array<CompanionAnimal>?
) : PECOAPIResponse(status,metadata)
