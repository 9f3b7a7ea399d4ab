/*
 * Events the legal-info view emits; a click carries the tapped document model.
 */
package ru.welratec.magerya.app.settings.common.legalinfo.mvi

import ru.welratec.magerya.ui.delegates.LegalDocumentUIModel

sealed class UiEvent {
    data class ItemClicked(val document: LegalDocumentUIModel) : UiEvent()
}
