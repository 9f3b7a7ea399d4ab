/*
 * Holds the model that Bindings builds for the view from each state.
 */
package ru.welratec.magerya.app.bottomsheetcalendar.mvi

data class ViewModel internal constructor(
    val stub: Boolean
)
