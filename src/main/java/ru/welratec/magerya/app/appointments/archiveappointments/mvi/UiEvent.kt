package ru.welratec.magerya.app.appointments.archiveappointments.mvi

/**
 * Each subclass needs a matching branch in Bindings.UiEventTransformer.
 */
internal sealed class UiEvent {
    object CreateReceptionClicked : UiEvent()
}
