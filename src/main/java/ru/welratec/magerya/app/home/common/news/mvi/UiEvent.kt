/*
 * Events the news screen emits; Bindings maps each one to a feature wish.
 */
package ru.welratec.magerya.app.home.common.news.mvi

import ru.welratec.magerya.ui.delegates.NewsUIModel

sealed class UiEvent {
    data object RefreshData : UiEvent()
    data object CloseClicked : UiEvent()
    data class NewsClicked(val news: NewsUIModel) : UiEvent()
}
