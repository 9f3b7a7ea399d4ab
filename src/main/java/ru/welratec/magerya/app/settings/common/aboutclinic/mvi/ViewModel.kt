/*
 * Data the about-clinic screen renders, built from feature state.
 */
package ru.welratec.magerya.app.settings.common.aboutclinic.mvi

data class ViewModel(
  val stub: Boolean
)
