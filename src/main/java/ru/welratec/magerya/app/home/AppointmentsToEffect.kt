/*
 * Turns a loaded appointment list into the home feature's appointment loading effect, passing the
 * whole list on as processed data.
 */
package ru.welratec.magerya.app.home

import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect
import ru.welratec.magerya.common.data.models.classes.ActualAppointmentModel

internal object AppointmentsToEffect: (List<ActualAppointmentModel>) -> HomeFeature.Effect {
    override fun invoke(appointments: List<ActualAppointmentModel>) = HomeFeature.Effect.AppointmentLoadingEffect(effect = DataProcessingEffect.Processed(data = appointments))
}
