/*
 * Sealed root type for user interface events that Bindings maps into feature wishes.
 */
package ru.welratec.magerya.cameracapture.app.cameraflow.mvi

sealed class UiEvent
