/*
 * Turns loaded analysis statistics into the home feature's analysis loading effect, marking them
 * as processed and passing the model through unchanged.
 */
package ru.welratec.magerya.app.home

import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect
import ru.welratec.magerya.common.data.models.classes.analysis.AnalysisStatsModel

internal object AnalysisToEffect: (AnalysisStatsModel) -> HomeFeature.Effect {
    override fun invoke(analysis: AnalysisStatsModel) = HomeFeature.Effect.AnalysisLoadingEffect(effect = DataProcessingEffect.Processed(data = analysis))
}
