/*
 * Turns a loaded weight list into the home feature's weight loading effect, passing the list on as
 * processed data.
 */
package ru.welratec.magerya.app.home

import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect
import ru.welratec.magerya.common.db.models.Weight

internal object WeightToEffect: (List<Weight>) -> HomeFeature.Effect {
    override fun invoke(data: List<Weight>) = HomeFeature.Effect.WeightLoadingEffect(effect = DataProcessingEffect.Processed(data = data))
}
