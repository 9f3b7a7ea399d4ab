// Stands in for the chart parts of MPAndroidChart's com.github.mikephil.charting.components that
// the app only switches off (PlotUtils: legend, description, left and right y axis), and their
// common base. LineChart draws none of these three kinds; the x axis is XAxis.
package com.github.mikephil.charting.components

abstract class ComponentBase {
    var isEnabled: Boolean = true
}

class Legend : ComponentBase()

class Description : ComponentBase()

class YAxis : ComponentBase()
