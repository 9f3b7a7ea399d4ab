/*
 * Supplies the closing page of the ultrasound tips. The delegate recognizes UltrasoundEndUIModel
 * items and inflates a fixed layout, and its holder only passes the root view on.
 */
package ru.welratec.magerya.ui.delegates.ultrasoundtips

import android.view.LayoutInflater
import android.view.ViewGroup

import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.databinding.ItemUltrasoundEndBinding

/**
 * The last page of the ultrasound tips. Its texts are fixed in the layout, so binding only
 * remembers the item.
 */
class UltrasoundEndDelegate : BaseDelegate<UltrasoundEndUIModel>() {
    override fun isForViewType(
        item: DiffItem,
        items: List<DiffItem>,
        position: Int,
    ): Boolean {
        // Only the model's type decides the match, so this page appears wherever such a model is
        // placed.
        return item is UltrasoundEndUIModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemUltrasoundEndBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    /**
     * The binding is not stored, since nothing in this page changes after inflation.
     */
    inner class ViewHolder(
        binding: ItemUltrasoundEndBinding,
    ) : BaseViewHolder<UltrasoundEndUIModel>(binding.root)
}
