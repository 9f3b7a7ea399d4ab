/*
 * Holds one document row with file, doctor, patient and date, compared as a DiffItem by id
 * identity and by equality of all fields.
 */
package ru.welratec.magerya.ui.delegates

import ru.mellevia.core.ui.adapters.base.DiffItem

data class Document2UIModel(
    val id: Long,
    val fileName: String,
    val doctorName: String,
    val patientName: String,
    val date: String
) : DiffItem {

    override fun areItemsTheSame(newItem: DiffItem): Boolean {
        // Rows of any other DiffItem type never match.
        return newItem is Document2UIModel && this.id == newItem.id
    }

    override fun areContentsTheSame(newItem: DiffItem): Boolean {
        return this == newItem
    }
}
