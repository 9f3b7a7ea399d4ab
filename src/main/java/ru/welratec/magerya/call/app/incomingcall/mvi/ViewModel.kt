/*
 * The incoming-call screen's view state is a single Boolean, and two states are equal when it
 * matches.
 */
package ru.welratec.magerya.call.app.incomingcall.mvi

data class ViewModel(val stub: Boolean)
