/*
 * Declares the user actions the call-failed screen sends; only cancel exists.
 */
package ru.welratec.magerya.call.app.callfailed.mvi

sealed class UiEvent private constructor() {
    object CancelCall : UiEvent()
}
