/*
 * User actions sent from the view, each turned into a feature wish by Bindings.
 */
package ru.welratec.magerya.app.settings.common.rating.mvi

sealed class UiEvent {
  data object CloseClicked : UiEvent()
}
