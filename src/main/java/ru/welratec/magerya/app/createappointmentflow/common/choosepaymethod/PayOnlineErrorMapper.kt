/*
 * Singleton function that passes a RequestResult.Error unchanged into a ProcessingError and wraps
 * it in the PayOnlineProcessing effect of ChoosePayMethodFeature.
 */
package ru.welratec.magerya.app.createappointmentflow.common.choosepaymethod

import ru.mellevia.core.server.base.RequestResult
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect

internal object PayOnlineErrorMapper : (RequestResult.Error) -> ChoosePayMethodFeature.Effect by
    {
        ChoosePayMethodFeature.Effect.PayOnlineProcessing(DataProcessingEffect.ProcessingError(it))
    }
