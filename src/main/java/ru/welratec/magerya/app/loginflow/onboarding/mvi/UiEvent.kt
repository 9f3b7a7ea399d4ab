/*
 * Sealed set of onboarding user actions, mapped to feature wishes in Bindings.
 */
package ru.welratec.magerya.app.loginflow.onboarding.mvi

sealed class UiEvent {

    data object OpenLoginClicked : UiEvent()

}
