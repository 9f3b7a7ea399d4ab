package ru.welratec.magerya.app.settings.common.settings.mvi

/**
 * Описание событий, которые происходят на экране и затем пробрасываются.
 */
sealed class UiEvent {

    /**
     * Payload-free singletons; Bindings maps each one to exactly one SettingsFeature.Wish.
     */
    data object OpenAccountClicked : UiEvent()
    data object OpenAboutClinicClicked : UiEvent()
    data object OpenAboutAppClicked : UiEvent()
    data object OpenLegalInfoClicked : UiEvent()
    data object CloseClicked : UiEvent()
}
