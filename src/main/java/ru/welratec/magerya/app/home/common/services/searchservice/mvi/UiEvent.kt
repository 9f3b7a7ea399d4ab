/*
 * Search screen actions. Bindings maps each one to the SearchServiceFeature wish of the same name.
 */
package ru.welratec.magerya.app.home.common.services.searchservice.mvi

sealed class UiEvent {
    data object RefreshData : UiEvent()
    data class SearchTextChanging(val text: String) : UiEvent()
    data object LoadNextPage : UiEvent()
    data object ExecuteSearch : UiEvent()
}
