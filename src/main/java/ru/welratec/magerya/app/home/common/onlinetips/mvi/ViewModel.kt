/*
 * Holds what the online-tips screen shows, built from feature state.
 */
package ru.welratec.magerya.app.home.common.onlinetips.mvi

data class ViewModel(
    val stub: Boolean = true
)
