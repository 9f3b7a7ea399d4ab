/*
 * Render data for the login-code screen, derived from feature state by Bindings.
 */
package ru.welratec.magerya.app.loginflow.logincode.mvi

data class ViewModel(
    val codeFieldError: Boolean,
    val code: String,
    val timerValue: Int,
    val isMainLoaderVisible: Boolean,
)
