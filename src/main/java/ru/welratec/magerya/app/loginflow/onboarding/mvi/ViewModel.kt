/*
 * Render model produced from feature state, holding one flag, stub.
 */
package ru.welratec.magerya.app.loginflow.onboarding.mvi

data class ViewModel(
    val stub: Boolean,

    )
