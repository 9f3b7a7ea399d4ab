/*
 * Lets a differ compare DiffItems without knowing their types: both checks are delegated to the
 * old item, which receives the new item as its argument.
 */
package ru.mellevia.core.ui.adapters.base

import androidx.recyclerview.widget.DiffUtil

/** Diffs list items by what each [DiffItem] says of the item replacing it. */
class BaseDiffCallback : DiffUtil.ItemCallback<DiffItem>() {
    override fun areItemsTheSame(oldItem: DiffItem, newItem: DiffItem): Boolean = oldItem.areItemsTheSame(newItem)

    override fun areContentsTheSame(oldItem: DiffItem, newItem: DiffItem): Boolean = oldItem.areContentsTheSame(newItem)
}
