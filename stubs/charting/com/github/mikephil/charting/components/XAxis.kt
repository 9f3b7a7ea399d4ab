// Stands in for com.github.mikephil.charting.components.XAxis of MPAndroidChart (not served here),
// written from the app's caller (PlotUtils): where and how LineChart draws the x labels, the axis
// line and the grid lines, and the x range's end. Sizes are in dp.
package com.github.mikephil.charting.components

import android.graphics.Color
import android.graphics.Typeface
import com.github.mikephil.charting.formatter.ValueFormatter

class XAxis : ComponentBase() {

    enum class XAxisPosition { TOP, BOTTOM }

    var position: XAxisPosition = XAxisPosition.TOP
    /** The smallest step between two labels (0: any). */
    var granularity: Float = 0f
    /** The end of the x range; NaN: the largest x of the data. */
    var axisMaximum: Float = Float.NaN
    /** Space between the chart and the labels, in dp. */
    var yOffset: Float = 5f
    var typeface: Typeface? = null
    /** Label size in dp. */
    var textSize: Float = 10f
    var valueFormatter: ValueFormatter? = null

    internal var textColor: Int = Color.BLACK
    internal var avoidFirstLastClipping = false
    internal var drawGridLines = true
    internal var drawAxisLine = true

    fun setTextColor(color: Int) {
        textColor = color
    }

    fun setAvoidFirstLastClipping(enabled: Boolean) {
        avoidFirstLastClipping = enabled
    }

    fun setDrawGridLines(enabled: Boolean) {
        drawGridLines = enabled
    }

    fun setDrawAxisLine(enabled: Boolean) {
        drawAxisLine = enabled
    }
}
