/*
 * Turns a failed paged blood pressure request result into the home feature's paged blood pressure
 * processing effect, carried as a processing error.
 */
package ru.welratec.magerya.app.home

import ru.mellevia.core.server.base.RequestResult
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect

internal object PagedBloodPressureErrorToEffect: (RequestResult.Error) -> HomeFeature.Effect {
    override fun invoke(it: RequestResult.Error) = HomeFeature.Effect.PagedBloodPressureProcessingEffect(effect = DataProcessingEffect.ProcessingError(it))
}
