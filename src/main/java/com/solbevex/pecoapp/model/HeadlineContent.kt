/*
 * Headline block whose raw type string is mapped to a size enum on each read.
 */
package com.solbevex.pecoapp.model

class HeadlineContent(val headline: String, val headlineType: String?) : Content() {
    enum class HeadlineType {
        MINIMUM,
        SMALL,
        MEDIUM
    }

    val type: HeadlineType
        get() {
            // Needs an exact lowercase match. A null or unrecognised value defaults to MEDIUM.
            return when (headlineType) {
                "minimum" -> {
                    HeadlineType.MINIMUM
                }
                "small" -> {
                    HeadlineType.SMALL
                }
                "medium" -> {
                    HeadlineType.MEDIUM
                }
                else -> {
                    HeadlineType.MEDIUM
                }
            }
        }

}
