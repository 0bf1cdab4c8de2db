/*
 * Describes an ad placement and decides whether it may be shown, using a close time stored in the
 * Paper book "ad". The closeAt accessor reads and writes that time as a string under a key built
 * from the id. isVisible compares the stored time against a cooldown that is one day in debug
 * builds and ten minutes otherwise. spotId picks one of the two slot constants from adType.
 */
package com.solbevex.pecoapp.model

import app.core.DebugConfig
import io.paperdb.Paper
import org.joda.time.DateTime

class Ad (id: String, val adType: AdType, val itemIndex: Int) {
    companion object {
        const val SLOT_ID_TOP = "51550"
        const val SLOT_ID_INFEED = "482981"
    }

    enum class AdType {
        FIVE,
        FIVE_INFEED
    }

    enum class OperationType {
        CLICK,
        CLOSE,
        VIEW,
        END
    }

    val category = "entame"
    /**
     * The key has a fixed ":top" suffix, so it depends only on id and not on adType.
     */
    private var closeAtKey = "adCloseAt:$id:top"

    /**
     * When nothing is stored, this returns one day before now, which makes the ad count as closed
     * long ago.
     */
    var closeAt: DateTime
        get() {
            val read = Paper.book("ad").read<String>(closeAtKey) ?: return DateTime.now().minusDays(1)
            return DateTime.parse(read)
        }

        set(value) {
            Paper.book("ad").write(closeAtKey, value.toString())
        }

    val spotId: String get() {
        return when (adType) {
            AdType.FIVE -> SLOT_ID_TOP
            AdType.FIVE_INFEED ->  SLOT_ID_INFEED
        }
    }

    /**
     * Example in a non-debug build: with closeAt at 12:00 this is false until 12:10, then true.
     */
    val isVisible: Boolean get() {
        return  if (DebugConfig.isEnabled()) {
            closeAt < DateTime.now().minusDays(1)
        } else {
            closeAt < DateTime.now().minusMinutes(10)
        }
    }
}
