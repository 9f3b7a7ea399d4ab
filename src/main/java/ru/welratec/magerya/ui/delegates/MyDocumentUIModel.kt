/*
 * Row data for one document in the user's list, shown by MyDocumentDelegate; every field is a val,
 * so a changed row comes as a new instance that the methods below compare with the old one.
 */
package ru.welratec.magerya.ui.delegates

import ru.mellevia.core.ui.adapters.base.DiffItem

data class MyDocumentUIModel(
    val id: Long,
    val fileName: String,
    val doctorName: String,
    val appointmentType: String?,
    val date: String
) : DiffItem {

    /**
     * Identity is type plus id; any other change, such as a null appointmentType becoming set,
     * counts as a content change.
     */
    override fun areItemsTheSame(newItem: DiffItem): Boolean {
        return newItem is MyDocumentUIModel && this.id == newItem.id
    }

    /**
     * Data-class equality compares all five fields; an item of another type is never equal.
     */
    override fun areContentsTheSame(newItem: DiffItem): Boolean {
        return this == newItem
    }
}
