/*
 * User actions on the news-details screen; closing is the only one.
 */
package ru.welratec.magerya.app.home.common.newsdetails.mvi

sealed class UiEvent {
    data object CloseClicked : UiEvent()
}
