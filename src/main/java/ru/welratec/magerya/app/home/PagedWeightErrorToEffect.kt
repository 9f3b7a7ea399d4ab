/*
 * Turns a failed paged weight request result into the home feature's paged weight loading effect,
 * carried as a processing error.
 */
package ru.welratec.magerya.app.home

import ru.mellevia.core.server.base.RequestResult
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect

internal object PagedWeightErrorToEffect: (RequestResult.Error) -> HomeFeature.Effect {
    override fun invoke(it: RequestResult.Error) = HomeFeature.Effect.PagedWeightLoadingEffect(effect = DataProcessingEffect.ProcessingError(it))
}
