/*
 * Sealed root type for the events the appointments tab view emits.
 */
package ru.welratec.magerya.app.bottomnavhost.appointmentstab.mvi

sealed class UiEvent {
}
