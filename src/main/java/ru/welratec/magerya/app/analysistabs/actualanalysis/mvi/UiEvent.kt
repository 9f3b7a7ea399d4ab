/*
 * Screen actions the view emits, each translated into one feature wish.
 */
package ru.welratec.magerya.app.analysistabs.actualanalysis.mvi

sealed class UiEvent {
    data object RefreshData : UiEvent()
    data object PatientSelectorClick : UiEvent()
    data class UploadAnalysisClicked(val chatId: Long) : UiEvent()
}
