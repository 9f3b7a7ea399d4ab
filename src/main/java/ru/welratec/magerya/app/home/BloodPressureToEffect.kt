/*
 * Turns a loaded blood pressure list into the home feature's blood pressure loading effect,
 * passing the list on as processed data.
 */
package ru.welratec.magerya.app.home

import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect
import ru.welratec.magerya.common.db.models.BloodPressure

internal object BloodPressureToEffect: (List<BloodPressure>) -> HomeFeature.Effect {
    override fun invoke(data: List<BloodPressure>) = HomeFeature.Effect.BloodPressureLoadingEffect(effect = DataProcessingEffect.Processed(data = data))
}
