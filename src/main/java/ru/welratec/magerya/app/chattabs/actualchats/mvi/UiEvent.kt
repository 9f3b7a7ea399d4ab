/*
 * User actions on the chats screen, each mapped to one feature wish.
 */
package ru.welratec.magerya.app.chattabs.actualchats.mvi

sealed class UiEvent {
    data class BranchClicked(val id: Long) : UiEvent()
    object CreateReceptionClicked : UiEvent()
}
