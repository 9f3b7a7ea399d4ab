/*
 * User actions: asking for the next page, or tapping a document row.
 */
package ru.welratec.magerya.app.chatdocuments.mvi

import ru.welratec.magerya.ui.delegates.DocumentUIModel

sealed class UiEvent {
    data object LoadNextPage : UiEvent()
    data class ItemClicked(val model: DocumentUIModel) : UiEvent()
}
