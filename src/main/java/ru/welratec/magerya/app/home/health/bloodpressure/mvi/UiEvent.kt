/*
 * User actions of the blood pressure screen, each mapped to one feature Wish.
 */
package ru.welratec.magerya.app.home.health.bloodpressure.mvi

sealed class UiEvent {
    data object RefreshData : UiEvent()
    data object CloseClicked : UiEvent()
    data object AddBloodPressureClicked : UiEvent()
    data object LoadNextPage : UiEvent()
}
