/*
 * Immutable model the appointments tab view renders, built by Bindings.
 */
package ru.welratec.magerya.app.bottomnavhost.appointmentstab.mvi

data class ViewModel(
    val stub: Boolean,
)
