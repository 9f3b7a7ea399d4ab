/*
 * Turns a failed weight request result into the home feature's weight loading effect, carried as a
 * processing error.
 */
package ru.welratec.magerya.app.home

import ru.mellevia.core.server.base.RequestResult
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect

internal object WeightErrorToEffect: (RequestResult.Error) -> HomeFeature.Effect {
    override fun invoke(it: RequestResult.Error) = HomeFeature.Effect.WeightLoadingEffect(effect = DataProcessingEffect.ProcessingError(it))
}
