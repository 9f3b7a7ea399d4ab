/*
 * User input from the weight-add screen: an entered weight or a save request.
 */
package ru.welratec.magerya.app.home.health.weightadd.mvi

sealed class UiEvent {

  data class WeightChanged(val value: Double) : UiEvent()
  object Save : UiEvent()

}
