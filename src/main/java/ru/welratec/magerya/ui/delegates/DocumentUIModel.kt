/*
 * Row model for a file with preformatted size and date strings; equal ids mean the same row, and
 * changes are detected by comparing every field.
 */
package ru.welratec.magerya.ui.delegates

import ru.mellevia.core.ui.adapters.base.DiffItem

data class DocumentUIModel(
    val id: Long,
    val fileName: String,
    val fileSize: String,
    val date: String
) : DiffItem {

    override fun areItemsTheSame(newItem: DiffItem): Boolean {
        return newItem is DocumentUIModel && this.id == newItem.id
    }

    override fun areContentsTheSame(newItem: DiffItem): Boolean {
        return this == newItem
    }
}
