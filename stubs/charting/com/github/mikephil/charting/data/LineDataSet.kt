// Stands in for com.github.mikephil.charting.data.LineDataSet of MPAndroidChart (not served here),
// written from the app's callers (PlotUtils): the entries of one chart line and how LineChart
// draws them (line colour and dash, straight or horizontal-bezier curve, the fill under it from a
// colour or a drawable, the point circles and the value labels).
package com.github.mikephil.charting.data

import android.graphics.Color
import android.graphics.drawable.Drawable

class LineDataSet(var values: List<Entry>, val label: String) {

    enum class Mode { LINEAR, HORIZONTAL_BEZIER }

    var mode: Mode = Mode.LINEAR
    var color: Int = Color.rgb(140, 234, 255)
    var fillDrawable: Drawable? = null

    internal var drawValues = true
    internal var drawCircles = true
    internal var drawCircleHole = true
    internal var drawFilled = false
    internal var circleColor = Color.rgb(140, 234, 255)
    internal var fillColor = Color.rgb(140, 234, 255)
    /** Dash on and off lengths and phase, in px; null for a solid line. */
    internal var dash: FloatArray? = null

    fun setDrawValues(enabled: Boolean) {
        drawValues = enabled
    }

    fun setDrawCircles(enabled: Boolean) {
        drawCircles = enabled
    }

    fun setDrawCircleHole(enabled: Boolean) {
        drawCircleHole = enabled
    }

    fun setDrawFilled(enabled: Boolean) {
        drawFilled = enabled
    }

    fun setCircleColor(color: Int) {
        circleColor = color
    }

    fun setFillColor(color: Int) {
        fillColor = color
    }

    fun enableDashedLine(lineLength: Float, spaceLength: Float, phase: Float) {
        dash = floatArrayOf(lineLength, spaceLength, phase)
    }

    /** A new set with copies of the entries and the same styling. */
    fun copy(): LineDataSet = LineDataSet(values.map { Entry(it.x, it.y, it.data) }, label).also {
        it.mode = mode
        it.color = color
        it.fillDrawable = fillDrawable
        it.drawValues = drawValues
        it.drawCircles = drawCircles
        it.drawCircleHole = drawCircleHole
        it.drawFilled = drawFilled
        it.circleColor = circleColor
        it.fillColor = fillColor
        it.dash = dash?.copyOf()
    }
}
