/*
 * Describes one choice-dialog option: rows match by id alone and count as unchanged only when id,
 * text and isCancel are all equal.
 */
package ru.welratec.magerya.common.ui.delegates

import ru.mellevia.core.ui.adapters.base.DiffItem

data class ChooseDialogUIModel(
    val id: String,
    val text: String,
    val isCancel: Boolean
) : DiffItem {

    override fun areItemsTheSame(newItem: DiffItem): Boolean =
        newItem is ChooseDialogUIModel && id == newItem.id

    override fun areContentsTheSame(newItem: DiffItem) = this == newItem
}
