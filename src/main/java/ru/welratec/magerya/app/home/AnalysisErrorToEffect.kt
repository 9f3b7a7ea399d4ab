/*
 * Turns a failed analysis request result into the home feature's analysis loading effect, carried
 * as a processing error.
 */
package ru.welratec.magerya.app.home

import ru.mellevia.core.server.base.RequestResult
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect

internal object AnalysisErrorToEffect: (RequestResult.Error) -> HomeFeature.Effect {
    override fun invoke(it: RequestResult.Error) = HomeFeature.Effect.AnalysisLoadingEffect(effect = DataProcessingEffect.ProcessingError(it))
}
