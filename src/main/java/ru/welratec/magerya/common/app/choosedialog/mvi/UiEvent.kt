/*
 * Events from the choose dialog; a click carries the chosen row's id.
 */
package ru.welratec.magerya.common.app.choosedialog.mvi

sealed class UiEvent {
    data class OptionClicked(val id: String) : UiEvent()
}
