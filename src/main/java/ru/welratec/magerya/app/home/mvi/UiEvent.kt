/*
 * Sealed hierarchy of home-screen user events: data objects stand for actions without arguments,
 * and the two data classes carry a drug id or height and weight, so a when over UiEvent can be
 * exhaustive.
 */
package ru.welratec.magerya.app.home.mvi

sealed class UiEvent {
    data object RefreshData: UiEvent()
    data object UltrasoundTipsClicked: UiEvent()
    data object OnlineTipsClicked: UiEvent()
    data object SwitchAnalysisClicked: UiEvent()
    data object SwitchAppointmentsClicked: UiEvent()
    data object RemoteConsultationClicked: UiEvent()
    data object DoctorsClicked: UiEvent()
    data object DrugsManageClicked: UiEvent()
    data object ServicesClicked: UiEvent()
    data object MyDoctorsClicked: UiEvent()
    data object NewsClicked: UiEvent()
    data object ChangeLogClicked: UiEvent()
    data object BloodPressureClicked: UiEvent()
    data object WeightClicked: UiEvent()

    data class DrugClicked(
        val id: Int
    ): UiEvent()

    /**
     * Weight defaults to 0, so a change can be sent with only a height.
     */
    data class BMIChanged(
        val height: Int,
        val weight: Int = 0
    ): UiEvent()
}
