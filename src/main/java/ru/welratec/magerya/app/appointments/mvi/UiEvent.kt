package ru.welratec.magerya.app.appointments.mvi

/**
 * Each subclass must map to a wish in Bindings.UiEventTransformer.
 */
sealed class UiEvent {
    /** Обновить данные на всех табах */
    object RefreshData : UiEvent()
}
