/*
 * Immutable row model for the country list: the diff treats rows with the same country name as the
 * same item and redraws one when any field differs.
 */
package ru.welratec.magerya.phonepicker.ui.delegates

import ru.mellevia.core.ui.adapters.base.DiffItem

data class CountryUIModel(
    val country: String,
    val code: String,
    val image: Int
) : DiffItem {

    override fun areItemsTheSame(newItem: DiffItem): Boolean {
        return newItem is CountryUIModel && country == newItem.country
    }

    override fun areContentsTheSame(newItem: DiffItem): Boolean {
        return this == newItem
    }
}
