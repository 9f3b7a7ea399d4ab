/*
 * Data the view renders, which Bindings builds from every feature state.
 */
package ru.welratec.magerya.app.settings.common.rating.mvi

data class ViewModel(
  val stub: Boolean = true,
)
