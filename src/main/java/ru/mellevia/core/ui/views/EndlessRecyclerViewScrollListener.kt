/*
 * Attached with addOnScrollListener, it compares the last visible position with the item count on
 * each scroll callback and asks for more when near the end.
 */
package ru.mellevia.core.ui.views

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Calls [onLoadMore] while the list is scrolled on, or laid out (RecyclerView then reports a scroll
 * of 0), within [visibleThreshold] items of its end. Whether a page is already loading, or another
 * exists, is for the caller to know.
 */
abstract class EndlessRecyclerViewScrollListener(
    private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {

    private val visibleThreshold = 5

    abstract fun onLoadMore()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val scrolledOn = if (layoutManager.orientation == RecyclerView.VERTICAL) dy else dx
        // Scrolling back toward the start never loads; a scroll of 0 still goes on to the check.
        if (scrolledOn < 0) return
        val totalItemCount = layoutManager.itemCount
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        // With 20 items and the last visible at 15, 15 + 5 >= 20 so it loads; at 14 it does not.
        // An empty list never loads, and every scroll callback inside that range calls onLoadMore
        // again.
        if (totalItemCount > 0 && lastVisible + visibleThreshold >= totalItemCount) {
            onLoadMore()
        }
    }
}
