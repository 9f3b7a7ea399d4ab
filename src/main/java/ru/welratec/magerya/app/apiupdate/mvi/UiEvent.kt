/*
 * Sealed root of the UI events that Bindings maps to feature wishes.
 */
package ru.welratec.magerya.app.apiupdate.mvi

sealed class UiEvent {
}
