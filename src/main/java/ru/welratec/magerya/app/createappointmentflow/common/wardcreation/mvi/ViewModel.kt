/*
 * Immutable snapshot of form state: whether creation is allowed, the chosen document type, and a
 * text per field.
 */
package ru.welratec.magerya.app.createappointmentflow.common.wardcreation.mvi

import ru.welratec.magerya.app.createappointmentflow.common.wardcreation.WardCreationFieldTypes
import ru.welratec.magerya.common.data.models.enums.DocumentType

data class ViewModel(
    val isCreationEnabled: Boolean,
    val documentType: DocumentType,
    val validationResults: Map<WardCreationFieldTypes, String>?
)
