/*
 * Enumerates the two user actions the inform screen can report.
 */
package ru.welratec.magerya.app.inform.mvi

sealed class UiEvent {
    data object ActionClicked : UiEvent()
    data object Dismissed : UiEvent()
}
