// Stands in for ru.tinkoff.decoro.slots.Slot of the Decoro library (not served here), written from
// the app's caller (CommonUtils' phone mask): one position of a mask, either a fixed character
// (hardcoded) or a place for one input character that passes its rule. Tags mark slots; a slot
// tagged TAG_DECORATION is a separator that MaskImpl shows only before entered input.
package ru.tinkoff.decoro.slots

class Slot internal constructor(
    /** The fixed character of a hardcoded slot, null for an input slot. */
    internal val hardcodedValue: Char?,
    private val rule: (Char) -> Boolean
) {
    private val tags = mutableSetOf<Int>()

    fun withTags(vararg tags: Int): Slot = apply { this.tags.addAll(tags.toList()) }

    internal val isDecoration: Boolean get() = TAG_DECORATION in tags

    internal fun accepts(char: Char): Boolean = hardcodedValue == null && rule(char)

    companion object {
        /** The tag the app passes as 14779 to its separator slots. */
        const val TAG_DECORATION = 14779
    }
}
