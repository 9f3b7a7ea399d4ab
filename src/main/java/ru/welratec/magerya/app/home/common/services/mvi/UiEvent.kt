/*
 * User actions on the services screen, later mapped to ServicesFeature wishes.
 */
package ru.welratec.magerya.app.home.common.services.mvi

sealed class UiEvent {
    object RefreshData : UiEvent()
    object LoadNextPage : UiEvent()
    object SearchClicked : UiEvent()
    data class TypeClicked(val typeId: Long) : UiEvent()
}
