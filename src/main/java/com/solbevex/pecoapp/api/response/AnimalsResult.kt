/*
 * Response carrying an array of AnimalRace records beside the shared status and metadata.
 */
package com.solbevex.pecoapp.api.response

import com.solbevex.pecoapp.model.AnimalRace

class AnimalsResult(
        status: Status,
        metadata: Metadata,
        val animalRaces: Array<AnimalRace>
) : PECOAPIResponse(status, metadata)
