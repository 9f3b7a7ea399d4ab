/*
 * Sealed base type for events sent from the settings view.
 */
package ru.welratec.magerya.app.settings.mvi

sealed class UiEvent
