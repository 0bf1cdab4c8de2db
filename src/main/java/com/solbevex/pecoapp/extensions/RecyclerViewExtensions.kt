package com.solbevex.pecoapp.extensions

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Scrolled to the end of the list
 */
fun LinearLayoutManager.isScrolledToEnd(): Boolean {
    // E.g. first visible 10 plus 5 children reaches 15 items, so this is true. An empty list gives
    // -1 plus 0 against 0, so it is false.
    return findFirstVisibleItemPosition() + childCount >= itemCount
}
