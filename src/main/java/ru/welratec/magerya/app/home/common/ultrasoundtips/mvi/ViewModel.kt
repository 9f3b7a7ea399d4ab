/*
 * Holds what the view renders, currently one boolean flag.
 */
package ru.welratec.magerya.app.home.common.ultrasoundtips.mvi

data class ViewModel(
  val stub: Boolean
)
