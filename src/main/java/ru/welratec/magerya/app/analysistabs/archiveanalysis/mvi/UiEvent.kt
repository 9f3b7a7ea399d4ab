/*
 * User actions the archive analysis screen sends to its bindings.
 */
package ru.welratec.magerya.app.analysistabs.archiveanalysis.mvi

sealed class UiEvent {
    data class ExpandAnalysisClicked(val id: Long) : UiEvent()
    data object RefreshData : UiEvent()
    data object PatientSelectorClick : UiEvent()

}
