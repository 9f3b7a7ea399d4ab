/*
 * Singleton function that passes a RequestResult.Error unchanged into a ProcessingError and wraps
 * it in the PayClinicProcessing effect of ChoosePayMethodFeature.
 */
package ru.welratec.magerya.app.createappointmentflow.common.choosepaymethod

import ru.mellevia.core.server.base.RequestResult
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect

internal object PayClinicErrorMapper : (RequestResult.Error) -> ChoosePayMethodFeature.Effect by
    { ChoosePayMethodFeature.Effect.PayClinicProcessing(DataProcessingEffect.ProcessingError(it)) }
