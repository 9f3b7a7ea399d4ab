package ru.welratec.magerya.common.ext

import java.util.BitSet

fun ByteArray.toHex(): String = joinToString(separator = "") { eachByte -> "%02x".format(eachByte) }

/**
 * Only the first 32 bits are read; an empty set gives 0.
 */
fun BitSet.toInt() = this.toLongArray().getOrNull(0)?.toInt() ?: 0

// Only the lowest byte of the value is kept; the array is padded with zeros up to size
fun Int.toBitSet(size: Int): BitSet {
    return BitSet.valueOf(
        toByte()
            .let { byteArrayOf(it) }
            .let { if (it.size != size) it.copyOf(size) else it}
    )
}
