/*
 * Turns a failed blood pressure request result into the home feature's blood pressure loading
 * effect, carried as a processing error.
 */
package ru.welratec.magerya.app.home

import ru.mellevia.core.server.base.RequestResult
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect

internal object BloodPressureErrorToEffect: (RequestResult.Error) -> HomeFeature.Effect {
    override fun invoke(it: RequestResult.Error) = HomeFeature.Effect.BloodPressureLoadingEffect(effect = DataProcessingEffect.ProcessingError(it))
}
