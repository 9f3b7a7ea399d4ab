package ru.mellevia.core.ui.adapters.base

/** A list item that a differ can match against the item replacing it. */
interface DiffItem {
    /** The same thing is shown (the same id, say), maybe with other content. */
    fun areItemsTheSame(newItem: DiffItem): Boolean

    /** Nothing shown has changed. */
    fun areContentsTheSame(newItem: DiffItem): Boolean
}
