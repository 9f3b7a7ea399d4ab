package ru.welratec.magerya.app.settings.common.aboutapp.mvi

/**
 * Every subclass needs a branch in Bindings.UiEventTransformer, whose when is exhaustive.
 */
internal sealed class UiEvent {
    data object RatingClicked : UiEvent()
}
