/*
 * Models each user action on the ward-creation form as one sealed type, so a `when` over it can be
 * exhaustive; edits carry the full new value.
 */
package ru.welratec.magerya.app.createappointmentflow.common.wardcreation.mvi

import ru.welratec.magerya.common.data.models.enums.DocumentType

sealed class UiEvent {
    /**
     * The sex value is a plain Int, and this type places no range on it.
     */
    data class SexChanging(val newValue: Int) : UiEvent()

    data class BirthChanging(val newValue: String) : UiEvent()

    data class LastNameChanging(val newValue: String) : UiEvent()

    data class FirstNameChanging(val newValue: String) : UiEvent()

    data class PatronymicChanging(val newValue: String) : UiEvent()

    data class DocumentTypeChanging(val newValue: DocumentType) : UiEvent()

    data class PassSeriesChanging(val newValue: String) : UiEvent()

    data class PassNumberChanging(val newValue: String) : UiEvent()

    data class PassGiveDateChanging(val newValue: String) : UiEvent()

    data class PassGiveCodeChanging(val newValue: String) : UiEvent()

    data class PassGiveChanging(val newValue: String) : UiEvent()

    data class BirthCertNumberChanging(val newValue: String) : UiEvent()

    /**
     * Button clicks are payload-free data objects with one instance each, so equality checks need
     * no fields.
     */
    data object CloseClicked : UiEvent()

    data object CreateWardClicked : UiEvent()
}
