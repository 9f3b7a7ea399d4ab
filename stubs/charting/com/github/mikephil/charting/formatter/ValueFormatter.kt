// Stands in for com.github.mikephil.charting.formatter.ValueFormatter of MPAndroidChart (not
// served here), written from the app's caller (PlotUtils): turns an axis value into its label.
package com.github.mikephil.charting.formatter

abstract class ValueFormatter {
    /**
     * Abstract here; MPAndroidChart's default returns String.valueOf(value).
     */
    abstract fun getFormattedValue(value: Float): String
}
