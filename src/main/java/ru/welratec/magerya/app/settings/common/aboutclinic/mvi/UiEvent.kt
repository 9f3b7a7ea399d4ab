package ru.welratec.magerya.app.settings.common.aboutclinic.mvi

/**
 * Sealed, so UiEventTransformer's when must handle every subtype.
 */
internal sealed class UiEvent {
  object NavigateToClicked : UiEvent()
}
