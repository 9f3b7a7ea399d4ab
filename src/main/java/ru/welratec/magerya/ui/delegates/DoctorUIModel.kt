/*
 * Doctor list entry: rows with an equal id are the same item, and a change in any of the six
 * fields, avatar included, counts as a content change.
 */
package ru.welratec.magerya.ui.delegates

import ru.mellevia.core.ui.adapters.base.DiffItem

data class DoctorUIModel(
    val id: Long,
    val avatar: String?,
    val image: String?,
    val specialty: String?,
    val name: String,
    val performSecondOpinion: Boolean
) : DiffItem {

    override fun areItemsTheSame(newItem: DiffItem): Boolean {
        return newItem is DoctorUIModel && id == newItem.id
    }

    override fun areContentsTheSame(newItem: DiffItem): Boolean {
        return this == newItem
    }
}
