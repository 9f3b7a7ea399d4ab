/*
 * Actions the about-clinic screen sends into its bindings.
 */
package ru.welratec.magerya.app.settings.common.aboutclinic.mvi

sealed class UiEvent {
  object NavigateToClicked : UiEvent()
}
