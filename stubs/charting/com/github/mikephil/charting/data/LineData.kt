// Stands in for com.github.mikephil.charting.data.LineData of MPAndroidChart (not served here),
// written from the app's callers (PlotUtils): the lines a LineChart draws.
package com.github.mikephil.charting.data

class LineData(vararg dataSets: LineDataSet) {

    val dataSets: MutableList<LineDataSet> = dataSets.toMutableList()

    fun addDataSet(dataSet: LineDataSet) {
        dataSets.add(dataSet)
    }
}
