/*
 * User actions from the doctor details screen, here only the reception-creation click.
 */
package ru.welratec.magerya.app.home.common.doctordetails.mvi

sealed class UiEvent {
    object CreateReceptionClicked : UiEvent()
}
