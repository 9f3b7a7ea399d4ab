/*
 * The view state of this MVI package is one Boolean, and two states are equal when it matches.
 */
package ru.welratec.magerya.app.analysistabs.mvi

data class ViewModel(val stub: Boolean)
