/*
 * Sealed root for call-screen UI events, which Bindings maps to feature wishes.
 */
package ru.welratec.magerya.call.app.call.mvi

sealed class UiEvent
