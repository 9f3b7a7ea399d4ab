package ru.welratec.magerya.app.root.mvi

/**
 * UI events of Root
 */
sealed class UiEvent {
    /**
     * Bindings maps this to RootFeature.Wish.OpenApiUpdate.
     */
    data object OpenUpdateApi : UiEvent()
}
