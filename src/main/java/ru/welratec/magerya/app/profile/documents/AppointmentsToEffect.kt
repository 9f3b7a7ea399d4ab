/*
 * Wraps loaded archive appointments into the appointments-loaded effect as they are; an empty list
 * still gives that effect, not a failure.
 */
package ru.welratec.magerya.app.profile.documents

import ru.welratec.magerya.common.data.models.classes.ArchiveAppointmentModel

object AppointmentsToEffect : (List<ArchiveAppointmentModel>) -> MyDocumentsFeature.Effect {
    override fun invoke(appointments: List<ArchiveAppointmentModel>): MyDocumentsFeature.Effect {
        return MyDocumentsFeature.Effect.AppointmentsLoaded(appointments)
    }
}
