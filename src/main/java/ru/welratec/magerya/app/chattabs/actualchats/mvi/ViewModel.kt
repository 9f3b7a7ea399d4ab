/*
 * What the chats screen draws: list rows and the empty-state flag.
 */
package ru.welratec.magerya.app.chattabs.actualchats.mvi

import ru.mellevia.core.ui.adapters.base.DiffItem

data class ViewModel(
    val data: List<DiffItem>,
    val isEmptyDatasetVisible: Boolean
)
