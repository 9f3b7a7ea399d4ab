/*
 * Sealed root type for the screen's UI events, consumed by Bindings.
 */
package ru.welratec.magerya.app.createappointmentflow.createappointmenttabflow.mvi

sealed class UiEvent
