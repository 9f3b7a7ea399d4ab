/*
 * Immutable screen data rendered from the feature state.
 */
package ru.welratec.magerya.app.settings.common.aboutapp.mvi

data class ViewModel(
    val appVersion: String
)
