/*
 * A two-column grid layout manager that sizes each item by asking the given adapter for its view
 * type, so pickup items can span the row.
 */
package com.solbevex.pecoapp.view.home

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solbevex.pecoapp.view.home.ArticleListAdapter as ContentAdapter

class ContentGridLayoutManager(context: Context, private var numPickups: Int, val adapter: RecyclerView.Adapter<*>) :
  GridLayoutManager(context, 2) {

  init {
    // Pickup items take the whole row, every other item a single column.
    this.spanSizeLookup = object : SpanSizeLookup() {
      override fun getSpanSize(position: Int): Int {
        // Spans come from the constructor's adapter, so it must be the adapter the RecyclerView
        // shows.
        return if (adapter.getItemViewType(position) == ContentAdapter.ViewType.PICKUP.getValue()) {
          spanCount
        } else {
          1
        }
      }
    }
  }
}
