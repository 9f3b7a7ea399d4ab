/*
 * The state this tab's view renders is a single Boolean, and two states are equal when it matches.
 */
package ru.welratec.magerya.app.bottomnavhost.analysistab.mvi

data class ViewModel(val stub: Boolean)
