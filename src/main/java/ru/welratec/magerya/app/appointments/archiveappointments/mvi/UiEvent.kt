/*
 * Events the archive appointments screen sends; its bindings turn each one into a wish.
 */
package ru.welratec.magerya.app.appointments.archiveappointments.mvi

sealed class UiEvent {
    object CreateReceptionClicked : UiEvent()
}
