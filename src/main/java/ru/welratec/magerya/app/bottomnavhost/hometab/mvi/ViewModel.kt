/*
 * Render data for the home tab, built from feature state by Bindings.
 */
package ru.welratec.magerya.app.bottomnavhost.hometab.mvi

data class ViewModel(
    val stub: Boolean
)
