/*
 * Category with a display name, code, color and list view type. Every field defaults to an empty
 * string.
 */
package com.solbevex.pecoapp.model

import java.io.Serializable

class Category(
    /**
     * カテゴリ名
     */
    val name: String = "",
    val code: String = "",
    val color: String = "",
    val viewType: String = ""
) : Serializable {
    /**
     * カテゴリリスト表示方式
     */
    enum class ViewType {
        UNKNOWN, GRID, COMIC
    }

    /**
     * Needs an exact lowercase match. Anything else, including the default "", gives UNKNOWN.
     */
    private fun fromString(value: String): ViewType {
        return if (value == "grid") {
            ViewType.GRID
        } else if (value == "comic") {
            ViewType.COMIC
        } else {
            ViewType.UNKNOWN
        }
    }

    fun viewTypeEnum(): ViewType {
        return fromString(viewType)
    }
}
