/*
 * Events the my-doctors screen emits, each mapped to exactly one feature wish by the bindings.
 */
package ru.welratec.magerya.app.home.common.mydoctors.mvi

import ru.welratec.magerya.ui.delegates.MyDoctorUIModel

sealed class UiEvent {
    data object RefreshData : UiEvent()
    data object CloseClicked : UiEvent()
    data class CreateReceptionClicked(val myDoctor: MyDoctorUIModel) : UiEvent()
}
