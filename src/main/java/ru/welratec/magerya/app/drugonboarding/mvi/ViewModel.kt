/*
 * Data the bindings push to the onboarding screen for each feature state.
 */
package ru.welratec.magerya.app.drugonboarding.mvi

data class ViewModel(val stub: Boolean)
