/*
 * Singleton function that wraps the returned AppointmentCreationModel as Processed inside
 * PayClinicProcessing, the same effect that PayClinicErrorMapper uses for failures.
 */
package ru.welratec.magerya.app.createappointmentflow.common.choosepaymethod

import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect
import ru.welratec.magerya.common.data.models.classes.AppointmentCreationModel

internal object PayClinicSuccessMapper : (AppointmentCreationModel) -> ChoosePayMethodFeature.Effect by
    { ChoosePayMethodFeature.Effect.PayClinicProcessing(DataProcessingEffect.Processed(it)) }
