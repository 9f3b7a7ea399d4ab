/*
 * Turns a failed appointments request result into the home feature's appointment loading effect,
 * carried as a processing error.
 */
package ru.welratec.magerya.app.home

import ru.mellevia.core.server.base.RequestResult
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect

internal object AppointmentsErrorToEffect: (RequestResult.Error) -> HomeFeature.Effect {
    override fun invoke(it: RequestResult.Error) = HomeFeature.Effect.AppointmentLoadingEffect(effect = DataProcessingEffect.ProcessingError(it))
}
