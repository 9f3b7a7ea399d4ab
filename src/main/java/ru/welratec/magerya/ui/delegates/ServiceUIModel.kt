/*
 * Row model holding a service name and its price as text. Any two instances count as the same
 * item, and the data-class equality of both fields decides whether their contents match.
 */
package ru.welratec.magerya.ui.delegates

import ru.mellevia.core.ui.adapters.base.DiffItem

data class ServiceUIModel(
    val serviceName: String,
    val price: String
) : DiffItem {

    override fun areItemsTheSame(newItem: DiffItem): Boolean {
        return newItem is ServiceUIModel
    }

    override fun areContentsTheSame(newItem: DiffItem): Boolean {
        return this == newItem
    }
}
