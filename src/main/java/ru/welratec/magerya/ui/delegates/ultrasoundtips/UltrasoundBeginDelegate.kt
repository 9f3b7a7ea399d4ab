/*
 * Supplies the opening page of the ultrasound tips. The delegate matches UltrasoundBeginUIModel
 * items and inflates a fixed layout, and its holder adds no view logic of its own.
 */
package ru.welratec.magerya.ui.delegates.ultrasoundtips

import android.view.LayoutInflater
import android.view.ViewGroup

import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.databinding.ItemUltrasoundBeginBinding

/**
 * The first page of the ultrasound tips. Its texts are fixed in the layout, so binding only
 * remembers the item.
 */
class UltrasoundBeginDelegate : BaseDelegate<UltrasoundBeginUIModel>() {
    override fun isForViewType(
        item: DiffItem,
        items: List<DiffItem>,
        position: Int,
    ): Boolean {
        // Matching by type means any position holding this model shows the opening page.
        return item is UltrasoundBeginUIModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemUltrasoundBeginBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    /**
     * binding is a plain parameter, not a property: the holder needs only its root, so no views
     * are kept for later binding.
     */
    inner class ViewHolder(
        binding: ItemUltrasoundBeginBinding,
    ) : BaseViewHolder<UltrasoundBeginUIModel>(binding.root)
}
