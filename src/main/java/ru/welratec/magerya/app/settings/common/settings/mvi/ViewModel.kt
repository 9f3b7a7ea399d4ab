/*
 * Render data for the settings screen, built from feature state in Bindings.
 */
package ru.welratec.magerya.app.settings.common.settings.mvi

data class ViewModel(
    val stub: Boolean
)
