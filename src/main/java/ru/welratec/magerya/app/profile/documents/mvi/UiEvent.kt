package ru.welratec.magerya.app.profile.documents.mvi

import ru.welratec.magerya.ui.delegates.Document3UIModel

/**
 * Sealed, so a when over these events must cover every case or add else.
 */
sealed class UiEvent {
    data object ClearFiltersClicked : UiEvent()

    data class FilterClicked(val id: Int) : UiEvent()

    data class ItemClicked(val model: Document3UIModel) : UiEvent()

    data object LoadNextPage : UiEvent()

    data object RefreshData : UiEvent()


}
