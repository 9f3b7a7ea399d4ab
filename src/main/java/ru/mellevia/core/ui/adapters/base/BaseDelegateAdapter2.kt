/*
 * Wraps an inner AsyncListDifferDelegationAdapter and shows it to RecyclerView as this adapter.
 * Every Adapter call is forwarded to the inner one, and the inner one's change notifications come
 * back out through a data observer registered in its init. The inner adapter's differ computes
 * each diff in the background, so setItems returns before the shown items change. Saving and
 * restoring through Restorable read and write the same items, under a key made from the concrete
 * class name.
 */
package ru.mellevia.core.ui.adapters.base

import android.os.Bundle
import android.os.Parcelable
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

/**
 * A list adapter that hands everything to its [adapter], whose lists are diffed off the main
 * thread; a subclass holds that adapter and may add its own look-ups over the items. Across a
 * recreation of its screen it keeps the shown items, when they can be parcelled.
 */
abstract class BaseDelegateAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Restorable {

    /**
     * A subclass must create this as an inner instance of itself; only then does the observer
     * relay changes to the adapter the RecyclerView holds.
     */
    abstract val adapter: AsyncListDifferDelegationAdapterModified<DiffItem>

    fun getItems(): List<DiffItem> = adapter.items

    fun setItems(items: List<DiffItem>) {
        adapter.items = items
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val items = getItems()
        // Nothing is saved for an empty list, or when any one item is not Parcelable; a single
        // such row keeps the whole list from being saved.
        if (items.isNotEmpty() && items.all { it is Parcelable }) {
            outState.putParcelableArrayList(itemsKey, ArrayList(items.map { it as Parcelable }))
        }
    }

    @Suppress("DEPRECATION")
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        val saved = savedInstanceState?.getParcelableArrayList<Parcelable>(itemsKey) ?: return
        // Restored items fill only an empty adapter, so items set before restoring are kept; saved
        // entries that are not DiffItems are dropped.
        if (getItems().isEmpty()) setItems(saved.filterIsInstance<DiffItem>())
    }

    /**
     * The key holds the runtime class name, so two different subclasses can save into one Bundle
     * without overwriting each other; two instances of the same subclass share the key.
     */
    private val itemsKey: String
        get() = "${javaClass.name}.items"

    /**
     * Counts and view types come from the inner adapter, whose list changes only when its differ
     * finishes.
     */
    override fun getItemCount(): Int = adapter.itemCount

    override fun getItemViewType(position: Int): Int = adapter.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        adapter.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        adapter.onBindViewHolder(holder, position)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) =
        adapter.onBindViewHolder(holder, position, payloads)

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) = adapter.onViewRecycled(holder)

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean = adapter.onFailedToRecycleView(holder)

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) = adapter.onViewAttachedToWindow(holder)

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) = adapter.onViewDetachedFromWindow(holder)

    /**
     * adapterdelegates' AsyncListDifferDelegationAdapter, modified so that the changes its differ
     * finds are passed on to the enclosing adapter, the one the RecyclerView shows.
     */
    inner class AsyncListDifferDelegationAdapterModified<T>(
        diffCallback: DiffUtil.ItemCallback<T>,
        delegatesManager: AdapterDelegatesManager<List<T>>
    ) : AsyncListDifferDelegationAdapter<T>(diffCallback, delegatesManager) {

        init {
            // Without this observer the differ would update the inner adapter's list while the
            // RecyclerView, which watches only the outer adapter, got no notification.
            registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() = this@BaseDelegateAdapter2.notifyDataSetChanged()

                override fun onItemRangeChanged(positionStart: Int, itemCount: Int) =
                    this@BaseDelegateAdapter2.notifyItemRangeChanged(positionStart, itemCount)

                override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
                    this@BaseDelegateAdapter2.notifyItemRangeChanged(positionStart, itemCount, payload)

                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) =
                    this@BaseDelegateAdapter2.notifyItemRangeInserted(positionStart, itemCount)

                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) =
                    this@BaseDelegateAdapter2.notifyItemRangeRemoved(positionStart, itemCount)

                // Each of the itemCount rows is reported as a separate move, offset by i at both
                // ends: fromPosition 2, toPosition 5, itemCount 2 gives moves 2 to 5 and 3 to 6.
                override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                    // The differ moves one row at a time.
                    for (i in 0 until itemCount) {
                        this@BaseDelegateAdapter2.notifyItemMoved(fromPosition + i, toPosition + i)
                    }
                }
            })
        }
    }
}
