/*
 * Fills MPAndroidChart LineChart views from Entry lists in two looks: a bare filled curve with
 * axes, legend and touch turned off, and a detailed chart with a bottom x axis whose labels come
 * from each entry's data object. Both methods build one LineDataSet, wrap it in LineData, assign
 * it to the chart, then call notifyDataSetChanged and invalidate so the chart redraws. Fixed
 * sample weight and blood pressure series sit alongside.
 */
package ru.welratec.magerya.util

import android.graphics.Color
import android.graphics.drawable.Drawable

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.utils.EntryXComparator

import java.util.Collections

import org.joda.time.DateTime

import ru.mellevia.core.ext.getColors
import ru.mellevia.core.ext.getFonts
import ru.welratec.magerya.R
import ru.welratec.magerya.common.db.models.BloodPressure
import ru.welratec.magerya.common.db.models.Weight

object PlotUtils {
    /**
     * Five fixed daily readings, each with id 0.
     */
    val fakeWeight = listOf(
        Weight(0, 65.0, DateTime("2024-05-01T12:00:00")),
        Weight(0, 66.0, DateTime("2024-05-02T12:00:00")),
        Weight(0, 68.0, DateTime("2024-05-03T12:00:00")),
        Weight(0, 66.0, DateTime("2024-05-04T12:00:00")),
        Weight(0, 67.0, DateTime("2024-05-05T12:00:00")),
    )

    val fakeBloodPressure = listOf(
        BloodPressure(0, 120, 80, DateTime("2024-05-01T12:00:00")),
        BloodPressure(0, 125, 80, DateTime("2024-05-02T12:00:00")),
        BloodPressure(0, 118, 80, DateTime("2024-05-03T12:00:00")),
        BloodPressure(0, 120, 80, DateTime("2024-05-04T12:00:00")),
        BloodPressure(0, 125, 80, DateTime("2024-05-05T12:00:00")),
    )

    fun createSimplePlot(lineChart: LineChart, entries: List<Entry>, drawable: Drawable?) {
        // Sorts the passed list in place by x, so the caller's list order changes; the line is
        // drawn assuming ascending x.
        Collections.sort(entries, EntryXComparator())

        val lds = LineDataSet(entries, "").apply {
            setDrawValues(false)
            setDrawCircles(false)

            setDrawFilled(true)
            // A zero-length dash with gaps of 1 leaves essentially no visible stroke, so the
            // drawable fill alone carries the shape.
            enableDashedLine(0f, 1f,  0f)
            mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            fillDrawable = drawable
        }

        val data = LineData(lds)

        lineChart.run {
            legend.isEnabled = false
            description.isEnabled = false
            xAxis.isEnabled = false
            axisLeft.isEnabled = false
            axisRight.isEnabled = false
            minOffset = 0f
            isTouchEnabled = false
            this.data = data
            notifyDataSetChanged()
            invalidate()
        }
    }

    /**
     * Unlike createSimplePlot, entries are not sorted here, because the x label formatter below
     * reads entries by list index.
     */
    fun createDetailedPlot(
        lineChart: LineChart,
        entries: List<Entry>,
        lineColor: Int,
        fillColor: Int,
        drawable: Drawable?,
    ) {
        // Rebuilds each colour with alpha forced to 255, so translucent input is drawn opaque; for
        // example 0x80FF0000 becomes 0xFFFF0000.
        val intLineColor = Color.argb(
            255,
            Color.red(lineColor),
            Color.green(lineColor),
            Color.blue(lineColor)
        )
        val intFillColor = Color.argb(
            255,
            Color.red(fillColor),
            Color.green(fillColor),
            Color.blue(fillColor)
        )

        val lds = LineDataSet(entries, "").apply {
            setDrawValues(false)

            setDrawFilled(true)
            setDrawCircleHole(false)
            setCircleColor(intLineColor)
            mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            setFillColor(intFillColor)
            color = intLineColor
        }

        val data = LineData(lds)

        var allEntries = entries
        // A single point gets lower neighbours on both sides so a filled curve can be drawn around it
        if (lds.values.size == 1) {
            // The copy keeps the main set's styling but hides circles and the stroke, adding only
            // a drawable-filled hump behind the real point.
            val emptyLds = (lds.copy() as LineDataSet).apply {
                setDrawCircles(false)
                enableDashedLine(0f, 1f,  0f)

                fillDrawable = drawable
            }

            // Moves the single real point to x = 1, the middle of the helper curve; this mutates
            // the same Entry object held by lds.
            val e = lds.values[0].apply { x = 1f }

            // For y = 100 the helper points are (0, 70), (1, 100) and (2, 80); only the middle one
            // carries label data.
            allEntries = listOf(
                Entry(0f, e.y * 0.7f),
                Entry(1f, e.y, e.data),
                Entry(2f, e.y * 0.8f),
            )
            // allEntries now points at this three-point list, which the x label formatter reads,
            // so positions 0 and 2 get empty labels.
            emptyLds.values = allEntries
            data.addDataSet(emptyLds)
        }

        lineChart.run {
            legend.isEnabled = false
            description.isEnabled = false
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.granularity = 1f
            // Caps the x axis at 4; with granularity 1, labels fall only on whole numbers.
            xAxis.axisMaximum = 4f
            xAxis.setAvoidFirstLastClipping(true)
            xAxis.yOffset = 20f
            xAxis.setDrawGridLines(false)
            xAxis.setDrawAxisLine(false)
            xAxis.typeface = context.getFonts()[R.font.styrene_alc_regular]
            xAxis.textSize = 11f
            xAxis.setTextColor(context.getColors()[R.color.text_secondary].toInt())
            // An x value is labelled with the data of the entry at index value.toInt(), so entry x
            // values are expected to equal their list positions; for example 2.0 shows
            // allEntries[2].data. Out-of-range values and entries with null data give an empty
            // label.
            xAxis.valueFormatter = object: ValueFormatter() {
                override fun getFormattedValue(value: Float): String =
                    if (value < 0 || value >= allEntries.size) ""
                    else allEntries[value.toInt()].data?.toString() ?: ""
            }
            setExtraBottomOffset(2f)
            axisLeft.isEnabled = false
            axisRight.isEnabled = false
            minOffset = 0f
            isTouchEnabled = false
            this.data = data
            // Resets any zoom or viewport change before the new data is drawn.
            fitScreen()
            notifyDataSetChanged()
            invalidate()
        }
    }
}
