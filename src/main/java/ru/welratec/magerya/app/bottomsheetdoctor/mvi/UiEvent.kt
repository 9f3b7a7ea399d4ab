/*
 * Lists the sheet's user actions: clicking a doctor by id, pressing select and clearing.
 */
package ru.welratec.magerya.app.bottomsheetdoctor.mvi

sealed class UiEvent {

  data class DoctorClicked(
    val id: Long,
  ) : UiEvent()

  data object SelectClick : UiEvent() {
    override fun toString(): String {
      return "SelectClick"
    }
  }

  data object Clear : UiEvent() {
    override fun toString(): String {
      return "Clear"
    }
  }
}
