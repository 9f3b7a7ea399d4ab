/*
 * Render data for the weight-add screen: a single flag, defaulting to true.
 */
package ru.welratec.magerya.app.home.health.weightadd.mvi

data class ViewModel(
  val stub: Boolean = true
)
