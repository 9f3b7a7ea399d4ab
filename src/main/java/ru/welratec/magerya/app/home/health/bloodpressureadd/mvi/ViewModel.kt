/*
 * Render model built from feature state that carries only a stub flag.
 */
package ru.welratec.magerya.app.home.health.bloodpressureadd.mvi

data class ViewModel(
    val stub: Boolean = true,
)
