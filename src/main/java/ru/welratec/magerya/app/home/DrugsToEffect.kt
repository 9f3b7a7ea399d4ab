/*
 * Turns a loaded Drugs model into the home feature's drug loading effect, passing it on unchanged
 * as processed data.
 */
package ru.welratec.magerya.app.home

import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect
import ru.welratec.magerya.common.data.models.classes.Drugs

internal object DrugsToEffect: (Drugs) -> HomeFeature.Effect {
    override fun invoke(drugs: Drugs) = HomeFeature.Effect.DrugLoadingEffect(effect = DataProcessingEffect.Processed(data = drugs))
}
