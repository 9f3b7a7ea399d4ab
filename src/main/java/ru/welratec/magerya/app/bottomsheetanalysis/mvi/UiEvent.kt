/*
 * Lists user actions from the bottom sheet; Bindings maps each to a Wish.
 */
package ru.welratec.magerya.app.bottomsheetanalysis.mvi

sealed class UiEvent {
    data object UploadAnalysisClick : UiEvent()
}
