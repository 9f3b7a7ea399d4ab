/*
 * The only event the chat tabs view sends, which asks for fresh data.
 */
package ru.welratec.magerya.app.chattabs.mvi

sealed class UiEvent {
    object RefreshData : UiEvent()
}
