/*
 * Holds the data that Bindings maps from each feature State.
 */
package ru.welratec.magerya.app.splash.mvi

data class ViewModel(
    val stub: Boolean,
)
