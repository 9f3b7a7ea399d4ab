/*
 * Events the archive view sends: a tap on a chat, carrying its id, or a request to create a
 * reception.
 */
package ru.welratec.magerya.app.chattabs.archivechats.mvi

sealed class UiEvent {
    data class BranchClicked(val id: Long) : UiEvent()
    object CreateReceptionClicked: UiEvent()
}
