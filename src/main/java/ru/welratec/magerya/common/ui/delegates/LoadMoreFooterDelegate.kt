/*
 * Adapter delegate for the loading footer of paged lists. It claims every LoadMoreFooterUIModel
 * item and inflates a row for it.
 */
package ru.welratec.magerya.common.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup

import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.common.databinding.ItemLoadMoreFooterBinding

/**
 * The footer row shown at the end of a paged list while its next page loads. Its layout holds
 * only the progress indicator, so nothing is bound.
 */
class LoadMoreFooterDelegate : BaseDelegate<LoadMoreFooterUIModel>() {

    /**
     * Claims a row by its item type alone, so one footer delegate serves any list it is added to.
     * The position and the other items are not used.
     */
    override fun isForViewType(item: DiffItem, items: List<DiffItem>, position: Int): Boolean {
        return item is LoadMoreFooterUIModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // attachToParent is false because RecyclerView adds the row to the list itself.
        val binding = ItemLoadMoreFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(binding: ItemLoadMoreFooterBinding) :
        BaseViewHolder<LoadMoreFooterUIModel>(binding.root)
}
