/*
 * Render state built by Bindings from feature state; data holds only the visible, ordered type
 * items.
 */
package ru.welratec.magerya.app.createappointmentflow.common.appointmenttypeselection.mvi

import ru.mellevia.core.ui.adapters.base.DiffItem

data class ViewModel(
    val data: List<DiffItem>,
    val isActionEnabled: Boolean,
    val isWrittenAppointment: Boolean,
    val patientFullName: String
)
