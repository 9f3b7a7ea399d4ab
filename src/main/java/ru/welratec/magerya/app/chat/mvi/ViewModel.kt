/*
 * Immutable snapshot of what the chat screen renders: list items, top notifications, document
 * count, visibility and enabled flags for controls, the draft message text, doctor header details
 * and a pickImages flag.
 */
package ru.welratec.magerya.app.chat.mvi

import ru.mellevia.core.ui.adapters.base.DiffItem

data class ViewModel(
    val data: List<DiffItem>,
    val topNotifications: List<Pair<Int, String>>,
    val documentsCount : Int,
    val isAnalysisWarningVisible: Boolean,
    val isTrashVisible: Boolean,
    val isBtnAddDocumentVisible: Boolean,
    val isBtnSendMsgEnabled: Boolean,
    val isMainLoaderVisible: Boolean,
    val isMessageInputVisible: Boolean,
    val message: String,
    val isInputFieldVisible: Boolean,
    val doctorNameText: String,
    val doctorAvatar: String,
    val specialtyText: String,
    val pickImages: Boolean,
)
