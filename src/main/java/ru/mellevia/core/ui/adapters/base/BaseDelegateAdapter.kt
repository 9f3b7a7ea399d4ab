/*
 * Builds a delegate adapter from a small DSL and updates it by diffing. create runs the init block
 * on a Builder, which collects item delegates and load-more delegates; build registers them all in
 * one AdapterDelegatesManager. setItems then compares the new list with the held one through each
 * DiffItem's own checks and dispatches only the changed positions.
 */
package ru.mellevia.core.ui.adapters.base

import androidx.recyclerview.widget.DiffUtil
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

/**
 * A list adapter over [DiffItem]s, built with [create]. A new list is diffed against the shown
 * one on the calling thread, and only the changed rows are updated.
 */
class BaseDelegateAdapter private constructor(
    delegatesManager: AdapterDelegatesManager<List<DiffItem>>
) : ListDelegationAdapter<List<DiffItem>>(delegatesManager) {

    override fun setItems(items: List<DiffItem>?) {
        // A null list on either side counts as empty, so the first call dispatches only inserts
        // and a null argument dispatches only removals.
        val oldItems = this.items.orEmpty()
        val newItems = items.orEmpty()
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldItems.size

            override fun getNewListSize() = newItems.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                oldItems[oldItemPosition].areItemsTheSame(newItems[newItemPosition])

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                oldItems[oldItemPosition].areContentsTheSame(newItems[newItemPosition])
        })
        // The new list must be in place before updates are dispatched, because RecyclerView reads
        // the adapter's items while handling the inserted and changed positions.
        super.setItems(newItems)
        diff.dispatchUpdatesTo(this)
    }

    /** Collects the delegates: a delegate per item type, and the footer shown while a next page loads. */
    class Builder {
        private val delegates = mutableListOf<AdapterDelegate<List<DiffItem>>>()
        private val loadMoreDelegates = mutableListOf<AdapterDelegate<List<DiffItem>>>()

        fun delegate(factory: Builder.() -> AdapterDelegate<List<DiffItem>>) {
            delegates += factory()
        }

        fun loadMoreDelegate(factory: Builder.() -> AdapterDelegate<List<DiffItem>>) {
            loadMoreDelegates += factory()
        }

        internal fun build(): BaseDelegateAdapter {
            val manager = AdapterDelegatesManager<List<DiffItem>>()
            (delegates + loadMoreDelegates).forEach { manager.addDelegate(it) }
            return BaseDelegateAdapter(manager)
        }
    }

    companion object {
        fun create(init: Builder.() -> Unit): BaseDelegateAdapter = Builder().apply(init).build()
    }
}
