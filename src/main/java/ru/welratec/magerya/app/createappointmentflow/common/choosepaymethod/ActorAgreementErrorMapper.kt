/*
 * Singleton function that wraps a failed request's RequestResult.Error as a ProcessingError inside
 * the AgreementProcessing effect, by delegating to a lambda.
 */
package ru.welratec.magerya.app.createappointmentflow.common.choosepaymethod

import ru.mellevia.core.server.base.RequestResult
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect

internal object ActorAgreementErrorMapper : (RequestResult.Error) -> ChoosePayMethodFeature.Effect by
    { ChoosePayMethodFeature.Effect.AgreementProcessing(DataProcessingEffect.ProcessingError(it)) }
