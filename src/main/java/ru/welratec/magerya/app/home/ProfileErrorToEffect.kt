/*
 * Turns a failed profile request result into the home feature's account loading effect, carried as
 * a processing error.
 */
package ru.welratec.magerya.app.home

import ru.mellevia.core.server.base.RequestResult
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect

internal object ProfileErrorToEffect: (RequestResult.Error) -> HomeFeature.Effect {
    override fun invoke(it: RequestResult.Error) = HomeFeature.Effect.AccountLoadingEffect(effect = DataProcessingEffect.ProcessingError(it))
}
