/*
 * Wraps one reading's timestamp and preformatted pressure text. All instances count as the same
 * item, and their contents differ when either field differs.
 */
package ru.welratec.magerya.ui.delegates

import org.joda.time.DateTime
import ru.mellevia.core.ui.adapters.base.DiffItem

data class BloodPressureUIModel(
    val date: DateTime,
    val bloodPressure: String
) : DiffItem {
    override fun areItemsTheSame(newItem: DiffItem) = newItem is BloodPressureUIModel

    override fun areContentsTheSame(newItem: DiffItem) = this == newItem
}
