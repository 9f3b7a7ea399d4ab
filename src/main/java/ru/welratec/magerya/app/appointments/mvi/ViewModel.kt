/*
 * Render state for the appointment tabs: two loader flags and both appointment lists, which the
 * bindings turn from null into empty.
 */
package ru.welratec.magerya.app.appointments.mvi

import ru.welratec.magerya.common.data.models.classes.ActualAppointmentModel
import ru.welratec.magerya.common.data.models.classes.ArchiveAppointmentModel

data class ViewModel(
    val isMainLoaderVisible: Boolean,
    val isPullToRefreshVisible: Boolean,
    val actualAppointments: List<ActualAppointmentModel>,
    val archiveAppointments: List<ArchiveAppointmentModel>
)
