/*
 * Turns a failed doctors request result into the home feature's doctors loading effect, carried as
 * a processing error.
 */
package ru.welratec.magerya.app.home

import ru.mellevia.core.server.base.RequestResult
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect

internal object DoctorsErrorToEffect: (RequestResult.Error) -> HomeFeature.Effect {
    override fun invoke(it: RequestResult.Error) = HomeFeature.Effect.DoctorsLoadingEffect(effect = DataProcessingEffect.ProcessingError(it))
}
