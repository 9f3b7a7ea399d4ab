// Stands in for ru.tinkoff.decoro.slots.PredefinedSlots of the Decoro library (not served here),
// written from the app's caller (CommonUtils' phone mask): the slot kinds it builds masks from.
package ru.tinkoff.decoro.slots

/**
 * digit() takes only ASCII 0 to 9 here; Decoro's digit slot checks with Character.isDigit.
 */
object PredefinedSlots {
    /** A slot that always holds the given character. */
    fun hardcodedSlot(value: Char): Slot = Slot(value) { false }

    /** A slot for one decimal digit. */
    fun digit(): Slot = Slot(null) { it in '0'..'9' }
}
