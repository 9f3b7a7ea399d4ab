// Stands in for com.github.mikephil.charting.data.Entry of MPAndroidChart (not served here),
// written from the app's callers: one point of a chart line, with an optional payload (the app
// keeps the date label there). Equal by value, as the app's view models compare lists of them.
package com.github.mikephil.charting.data

class Entry(var x: Float, var y: Float, var data: Any? = null) {

    /**
     * MPAndroidChart's Entry keeps identity equals and compares values only in equalTo.
     */
    override fun equals(other: Any?): Boolean =
        other is Entry && other.x == x && other.y == y && other.data == data

    override fun hashCode(): Int = (x.hashCode() * 31 + y.hashCode()) * 31 + (data?.hashCode() ?: 0)

    override fun toString(): String = "Entry(x=$x, y=$y, data=$data)"
}
