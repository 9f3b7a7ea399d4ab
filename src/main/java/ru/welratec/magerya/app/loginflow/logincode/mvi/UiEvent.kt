/*
 * User actions on the login-code screen, which Bindings turns into feature wishes.
 */
package ru.welratec.magerya.app.loginflow.logincode.mvi

sealed class UiEvent {
  data object LoginClicked : UiEvent()
  data object SendCodeAgain : UiEvent()
  data class CodeFieldChanging(val text: String) : UiEvent()
}
