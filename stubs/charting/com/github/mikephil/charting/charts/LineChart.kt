// Stands in for com.github.mikephil.charting.charts.LineChart of MPAndroidChart (not served here),
// written from the app's callers (PlotUtils, the home, weight and blood-pressure screens): a View
// that draws the lines of its LineData on a Canvas, scaled to the data's x range (up to
// xAxis.axisMaximum when set) and y range (with 10% room above and below), with its x labels.
// It has no gestures or zoom (every caller turns touch off), so the whole range is always shown;
// the legend, the description and the y axes are not drawn (every caller turns them off).
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.pow

class LineChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    val legend = Legend()
    val description = Description()
    val xAxis = XAxis()
    val axisLeft = YAxis()
    val axisRight = YAxis()

    /** Room kept on every side of the drawing, in dp. */
    var minOffset: Float = 15f
    var isTouchEnabled: Boolean = true

    var data: LineData? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private var extraBottomOffset = 0f

    private var xMin = 0f
    private var xMax = 0f
    private var yMin = 0f
    private var yMax = 0f

    private val density = resources.displayMetrics.density
    private val content = RectF()
    private val path = Path()
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.GRAY
    }

    /** Extra room under the drawing, in dp. */
    fun setExtraBottomOffset(offset: Float) {
        extraBottomOffset = offset
    }

    /** Takes the data's ranges in again; call after the data or its entries changed. */
    fun notifyDataSetChanged() {
        val entries = data?.dataSets?.flatMap { it.values }.orEmpty()
        if (entries.isEmpty()) {
            xMin = 0f; xMax = 0f; yMin = 0f; yMax = 0f
        } else {
            xMin = entries.minOf { it.x }
            xMax = entries.maxOf { it.x }
            val low = entries.minOf { it.y }
            val high = entries.maxOf { it.y }
            val room = if (high > low) (high - low) * 0.1f else 1f
            yMin = low - room
            yMax = high + room
        }
        if (!xAxis.axisMaximum.isNaN()) xMax = xAxis.axisMaximum
        if (xMax <= xMin) xMax = xMin + 1f
        // Redraws itself at once. In MPAndroidChart, notifyDataSetChanged only recomputes, and the
        // caller calls invalidate() to redraw.
        invalidate()
    }

    /** Shows the whole x and y range of the data again. */
    fun fitScreen() {
        // MPAndroidChart's fitScreen resets the viewport's zoom and pan without recomputing the
        // data ranges. Here there is no zoom, so it recomputes the ranges instead.
        notifyDataSetChanged()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With no data the view stays blank. MPAndroidChart draws its no-data text in that case.
        val lineData = data ?: return
        computeContent()
        if (content.width() <= 0f || content.height() <= 0f) return

        canvas.save()
        canvas.clipRect(content)
        lineData.dataSets.forEach { drawDataSet(canvas, it) }
        canvas.restore()
        lineData.dataSets.forEach { drawValues(canvas, it) }
        if (xAxis.isEnabled) drawXAxis(canvas)
    }

    private fun labelHeight(): Float {
        textPaint.textSize = xAxis.textSize * density
        textPaint.typeface = xAxis.typeface
        return textPaint.fontMetrics.let { it.descent - it.ascent }
    }

    private fun computeContent() {
        val offset = minOffset * density
        var top = offset
        var bottom = offset + extraBottomOffset * density
        if (xAxis.isEnabled) {
            val labels = labelHeight() + xAxis.yOffset * density
            if (xAxis.position == XAxis.XAxisPosition.BOTTOM) bottom += labels else top += labels
        }
        content.set(
            paddingLeft + offset,
            paddingTop + top,
            width - paddingRight - offset,
            height - paddingBottom - bottom
        )
    }

    private fun px(x: Float): Float = content.left + (x - xMin) / (xMax - xMin) * content.width()

    private fun py(y: Float): Float = content.bottom - (y - yMin) / (yMax - yMin) * content.height()

    private fun buildPath(set: LineDataSet, entries: List<Entry>) {
        path.reset()
        entries.forEachIndexed { index, entry ->
            val x = px(entry.x)
            val y = py(entry.y)
            if (index == 0) {
                path.moveTo(x, y)
            } else {
                val previous = entries[index - 1]
                val px0 = px(previous.x)
                val py0 = py(previous.y)
                when (set.mode) {
                    LineDataSet.Mode.LINEAR -> path.lineTo(x, y)
                    // Both control points sit halfway along x, so the curve leaves and reaches
                    // each point horizontally.
                    LineDataSet.Mode.HORIZONTAL_BEZIER -> {
                        val midX = px0 + (x - px0) / 2f
                        path.cubicTo(midX, py0, midX, y, x, y)
                    }
                }
            }
        }
    }

    private fun drawDataSet(canvas: Canvas, set: LineDataSet) {
        val entries = set.values
        if (entries.isEmpty()) return
        buildPath(set, entries)

        if (set.drawFilled && entries.size > 1) {
            val fill = Path(path).apply {
                lineTo(px(entries.last().x), content.bottom)
                lineTo(px(entries.first().x), content.bottom)
                close()
            }
            val drawable = set.fillDrawable
            if (drawable != null) {
                canvas.save()
                canvas.clipPath(fill)
                drawable.setBounds(
                    content.left.toInt(), content.top.toInt(), content.right.toInt(), content.bottom.toInt()
                )
                drawable.draw(canvas)
                canvas.restore()
            } else {
                fillPaint.color = set.fillColor
                fillPaint.alpha = FILL_ALPHA
                canvas.drawPath(fill, fillPaint)
            }
        }

        linePaint.color = set.color
        // The line width is fixed here for every data set. MPAndroidChart reads it from each data
        // set's own lineWidth.
        linePaint.strokeWidth = LINE_WIDTH_DP * density
        linePaint.pathEffect = set.dash?.let { DashPathEffect(floatArrayOf(it[0], it[1]), it[2]) }
        canvas.drawPath(path, linePaint)

        if (set.drawCircles) {
            entries.forEach { entry ->
                val x = px(entry.x)
                val y = py(entry.y)
                circlePaint.color = set.circleColor
                // The circle and hole radii are fixed constants here. MPAndroidChart takes them
                // from each data set's circleRadius and circleHoleRadius.
                canvas.drawCircle(x, y, CIRCLE_RADIUS_DP * density, circlePaint)
                if (set.drawCircleHole) {
                    circlePaint.color = Color.WHITE
                    canvas.drawCircle(x, y, CIRCLE_HOLE_RADIUS_DP * density, circlePaint)
                }
            }
        }
    }

    private fun drawValues(canvas: Canvas, set: LineDataSet) {
        if (!set.drawValues) return
        textPaint.textSize = VALUE_TEXT_DP * density
        textPaint.typeface = null
        textPaint.color = Color.BLACK
        textPaint.textAlign = Paint.Align.CENTER
        set.values.forEach { entry ->
            val x = px(entry.x)
            if (x < content.left || x > content.right) return@forEach
            val text = if (entry.y == floor(entry.y)) entry.y.toInt().toString() else entry.y.toString()
            canvas.drawText(text, x, py(entry.y) - CIRCLE_RADIUS_DP * density * 1.5f, textPaint)
        }
    }

    private fun drawXAxis(canvas: Canvas) {
        val bottom = xAxis.position == XAxis.XAxisPosition.BOTTOM
        val lineY = if (bottom) content.bottom else content.top
        gridPaint.strokeWidth = density

        val step = labelStep()
        val first = ceil(xMin / step) * step
        val xs = generateSequence(first) { it + step }.takeWhile { it <= xMax + step * 1e-3f }.toList()

        if (xAxis.drawGridLines) {
            xs.forEach { canvas.drawLine(px(it), content.top, px(it), content.bottom, gridPaint) }
        }
        if (xAxis.drawAxisLine) {
            canvas.drawLine(content.left, lineY, content.right, lineY, gridPaint)
        }

        labelHeight()
        textPaint.color = xAxis.textColor
        textPaint.textAlign = Paint.Align.LEFT
        val metrics = textPaint.fontMetrics
        val gap = xAxis.yOffset * density
        val baseline = if (bottom) lineY + gap - metrics.ascent else lineY - gap - metrics.descent
        xs.forEachIndexed { index, value ->
            val text = xAxis.valueFormatter?.getFormattedValue(value) ?: defaultLabel(value)
            if (text.isEmpty()) return@forEachIndexed
            val textWidth = textPaint.measureText(text)
            var left = px(value) - textWidth / 2f
            if (xAxis.avoidFirstLastClipping && (index == 0 || index == xs.lastIndex)) {
                left = left.coerceIn(0f, max(0f, width - textWidth))
            }
            canvas.drawText(text, left, baseline, textPaint)
        }
    }

    /** A round step (1, 2 or 5 times a power of ten) giving about six labels, at least granularity. */
    private fun labelStep(): Float {
        val raw = (xMax - xMin) / LABEL_COUNT
        val magnitude = 10.0.pow(floor(log10(raw.toDouble()))).toFloat()
        val nice = listOf(1f, 2f, 5f, 10f).map { it * magnitude }.first { it >= raw }
        return max(nice, xAxis.granularity).let { if (it > 0f) it else 1f }
    }

    private fun defaultLabel(value: Float): String =
        if (value == floor(value)) value.toInt().toString() else "%.1f".format(value)

    private companion object {
        const val FILL_ALPHA = 85
        const val LINE_WIDTH_DP = 1f
        const val CIRCLE_RADIUS_DP = 4f
        const val CIRCLE_HOLE_RADIUS_DP = 2f
        const val VALUE_TEXT_DP = 9f
        const val LABEL_COUNT = 5
    }
}
