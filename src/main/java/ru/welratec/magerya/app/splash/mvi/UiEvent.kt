/*
 * Sealed base for events the splash view sends into Bindings.
 */
package ru.welratec.magerya.app.splash.mvi

sealed class UiEvent
