/*
 * Declares the one user action the upload view emits, a stop-loading click.
 */
package ru.welratec.magerya.app.chatfilesuploading.mvi

sealed class UiEvent {
    object StopLoadingClicked : UiEvent()
}
