/*
 * User actions on the weight screen, each mapped to one WeightFeature wish.
 */
package ru.welratec.magerya.app.home.health.weight.mvi

sealed class UiEvent {

    data object RefreshData : UiEvent()

    data object LoadNextPage : UiEvent()

    data object CloseClicked : UiEvent()

    data object AddWeightClicked : UiEvent()

}
