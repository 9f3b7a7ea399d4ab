/*
 * Declares the sealed root type for events the view emits.
 */
package ru.welratec.magerya.app.home.common.ultrasoundtips.mvi

sealed class UiEvent
