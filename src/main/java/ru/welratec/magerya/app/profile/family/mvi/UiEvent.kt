/*
 * The two user actions on the family screen: tapping a patient row and requesting a refresh.
 */
package ru.welratec.magerya.app.profile.family.mvi

import ru.welratec.magerya.ui.delegates.PatientUIModel

sealed class UiEvent {
    data class ItemClicked(val patient: PatientUIModel) : UiEvent()
    data object RefreshData : UiEvent()
}
