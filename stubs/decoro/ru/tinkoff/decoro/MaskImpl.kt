// Stands in for ru.tinkoff.decoro.MaskImpl of the Decoro library (not served here), written from
// the app's caller (CommonUtils.formatPhone): a mask over an array of slots that formats what is
// inserted, e.g. "79991234567" with the slots +D (DDD) DDD-DD-DD gives "+7 (999) 123-45-67".
package ru.tinkoff.decoro

import ru.tinkoff.decoro.slots.Slot

/**
 * @param terminated true: input beyond the last slot is dropped; false: it is kept after the mask.
 */
class MaskImpl(slots: Array<Slot>, private val terminated: Boolean) {

    /** The mask keeps its own copy, so the caller's array can be shared. */
    private val slots: List<Slot> = slots.toList()

    /** The character entered in each input slot, null while empty. */
    private val values = arrayOfNulls<Char>(this.slots.size)
    private val tail = StringBuilder()

    fun clear() {
        values.fill(null)
        tail.setLength(0)
    }

    /**
     * Puts the text in before what the mask holds. Each character goes to the next slot that takes
     * it: a hardcoded slot is passed over (a character equal to its own is used up by it), an
     * input slot takes a character its rule accepts, and other characters are skipped.
     */
    fun insertFront(text: CharSequence) {
        val input = StringBuilder(text)
        values.forEach { value -> value?.let { input.append(it) } }
        input.append(tail)
        clear()
        var slot = 0
        var i = 0
        while (i < input.length) {
            val char = input[i]
            if (slot >= slots.size) {
                if (!terminated) tail.append(char)
                i++
                continue
            }
            val current = slots[slot]
            val hardcoded = current.hardcodedValue
            when {
                hardcoded != null -> {
                    if (hardcoded == char) i++
                    slot++
                }
                current.accepts(char) -> {
                    values[slot] = char
                    slot++
                    i++
                }
                else -> i++
            }
        }
    }

    /**
     * The formatted text, up to the last entered character. Hardcoded slots before the first input
     * slot that are not decoration (the leading "+") always show; other hardcoded slots show only
     * when input follows them.
     */
    override fun toString(): String {
        val lastFilled = values.indexOfLast { it != null }
        val firstInput = slots.indexOfFirst { it.hardcodedValue == null }.let { if (it < 0) slots.size else it }
        val out = StringBuilder()
        for (index in slots.indices) {
            val slot = slots[index]
            val hardcoded = slot.hardcodedValue
            if (hardcoded == null) {
                values[index]?.let { out.append(it) }
            } else if (index < lastFilled || (!slot.isDecoration && index < firstInput)) {
                out.append(hardcoded)
            }
        }
        return out.append(tail).toString()
    }
}
