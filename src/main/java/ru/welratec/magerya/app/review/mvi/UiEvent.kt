/*
 * Lists the user actions the review screen reports; a close tap is the only one.
 */
package ru.welratec.magerya.app.review.mvi

sealed class UiEvent {
    data object CloseClicked : UiEvent()
}
