/*
 * Adapter delegate that claims every UltrasoundUIModel in the list and inflates the tip row layout
 * for it. The holder fills that row from parallel resource arrays indexed by the item's position.
 * It reads the title, description and note strings and the image resource all from the same index,
 * so the four arrays must share one order and length.
 */
package ru.welratec.magerya.ui.delegates.ultrasoundtips

import android.view.LayoutInflater
import android.view.ViewGroup

import ru.mellevia.core.ext.getStringArrays
import ru.mellevia.core.ext.getTypedArrays
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.R
import ru.welratec.magerya.databinding.ItemUltrasoundTipsBinding

class UltrasoundDelegate : BaseDelegate<UltrasoundUIModel>() {
    override fun isForViewType(
        item: DiffItem,
        items: List<DiffItem>,
        position: Int,
    ): Boolean {
        return item is UltrasoundUIModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemUltrasoundTipsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(
        private val binding: ItemUltrasoundTipsBinding,
    ) : BaseViewHolder<UltrasoundUIModel>(binding.root) {
        override fun bind(item: UltrasoundUIModel) {
            super.bind(item)
            binding.apply {
                tvTitle.text = getStringArrays()[R.array.ultrasound_tips_titles][item.position]
                tvDesc.text = getStringArrays()[R.array.ultrasound_tips_descriptions][item.position]
                tvNote.text = getStringArrays()[R.array.ultrasound_tips_notes][item.position]
                // The typed array gives the drawable resource at that index, or 0 when there is
                // none. It is recycled right after the lookup so it is released.
                getTypedArrays()[R.array.ultrasound_tips_images].let {
                    ivImage.setImageResource(it.getResourceId(item.position, 0))
                    it.recycle()
                }
            }
        }
    }
}
