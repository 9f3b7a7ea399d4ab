/*
 * User input events that Bindings maps one-to-one onto feature wishes.
 */
package ru.welratec.magerya.app.home.health.bloodpressureadd.mvi

sealed class UiEvent {
    data class BloodPressureChanged(
        val sys: Int,
        val dia: Int,
    ) : UiEvent()

    data object Save : UiEvent()
}
