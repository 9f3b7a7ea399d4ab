/*
 * Singleton function that wraps the returned AppointmentCreationModel as Processed inside
 * PayOnlineProcessing, the same effect that PayOnlineErrorMapper uses for failures.
 */
package ru.welratec.magerya.app.createappointmentflow.common.choosepaymethod

import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect
import ru.welratec.magerya.common.data.models.classes.AppointmentCreationModel

internal object PayOnlineSuccessMapper : (AppointmentCreationModel) -> ChoosePayMethodFeature.Effect by
    { ChoosePayMethodFeature.Effect.PayOnlineProcessing(DataProcessingEffect.Processed(it)) }
