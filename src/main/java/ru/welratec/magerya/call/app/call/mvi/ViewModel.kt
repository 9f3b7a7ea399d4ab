/*
 * Holds the single flag Bindings builds from feature state for rendering.
 */
package ru.welratec.magerya.call.app.call.mvi

data class ViewModel(val stub: Boolean)
