/*
 * Scroll listener that calls one callback to load items before the loaded range and another to
 * load items after it, judged by the visible positions and item count of the given
 * LinearLayoutManager.
 */
package ru.welratec.magerya.app.chat.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class NewMessagesFetchScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val loadItemsBeforeCallback: () -> Unit,
    private val loadItemsAfterCallback: () -> Unit,
) : RecyclerView.OnScrollListener() {
    private var visibleThresholdBefore = 2
    private var visibleThresholdAfter = 2

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) = with(layoutManager) {
        val lastVisibleItem = findLastVisibleItemPosition()
        val firstVisibleItem = findFirstVisibleItemPosition()
        val curQuantityLoadedItems = itemCount

        // With 30 items, this fires on an upward scroll (dy < 0) once the last visible position
        // exceeds 28, and again on each such scroll event.
        if (lastVisibleItem + visibleThresholdBefore > curQuantityLoadedItems && dy < 0)
            loadItemsBeforeCallback.invoke()

        // This fires on a downward scroll (dy > 0) only while position 0 or 1 is the first one
        // visible.
        if (firstVisibleItem < visibleThresholdAfter && dy > 0)
            loadItemsAfterCallback.invoke()
    }
}
