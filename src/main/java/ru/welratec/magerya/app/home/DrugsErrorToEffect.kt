/*
 * Turns a failed drugs request result into the home feature's drug loading effect, carried as a
 * processing error.
 */
package ru.welratec.magerya.app.home

import ru.mellevia.core.server.base.RequestResult
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect

internal object DrugsErrorToEffect: (RequestResult.Error) -> HomeFeature.Effect {
    override fun invoke(it: RequestResult.Error) = HomeFeature.Effect.DrugLoadingEffect(effect = DataProcessingEffect.ProcessingError(it))
}
