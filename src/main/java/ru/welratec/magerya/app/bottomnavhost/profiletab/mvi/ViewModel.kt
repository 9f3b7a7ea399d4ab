/*
 * Render data that Bindings derives from ProfileTabFeature state for the view.
 */
package ru.welratec.magerya.app.bottomnavhost.profiletab.mvi

data class ViewModel(val stub: Boolean)
