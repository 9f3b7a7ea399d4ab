/*
 * Closed set of user actions sent from the view, so a when over UiEvent covers every case without
 * an else branch.
 */
package ru.welratec.magerya.app.profile.documents.mvi

import ru.welratec.magerya.ui.delegates.MyDocumentUIModel

sealed class UiEvent {
    data object ClearFiltersClicked : UiEvent()

    data class FilterClicked(val id: Int) : UiEvent()

    data class ItemClicked(val model: MyDocumentUIModel) : UiEvent()

    data object LoadNextPage : UiEvent()

    data object RefreshData : UiEvent()


}
