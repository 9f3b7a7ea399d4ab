/*
 * Chat tabs view state: which loader is visible, plus the chats list, which may be null.
 */
package ru.welratec.magerya.app.chattabs.mvi

import ru.welratec.magerya.common.data.models.classes.ChatModel

data class ViewModel(
        val isMainLoaderVisible: Boolean,
        val isPullToRefreshVisible: Boolean,
        val chats: List<ChatModel>?
)
