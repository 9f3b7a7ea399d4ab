/*
 * User actions on the drugs screen; the three item events carry the drug's id.
 */
package ru.welratec.magerya.app.home.health.drugs.mvi

sealed class UiEvent {
    data class DrugClicked(val id: Int) : UiEvent()

    data class EditDrugClicked(val id: Int) : UiEvent()

    data class DeleteDrugClicked(val id: Int) : UiEvent()

    data object CloseClicked : UiEvent()

    data object AddDrugClicked : UiEvent()
}
