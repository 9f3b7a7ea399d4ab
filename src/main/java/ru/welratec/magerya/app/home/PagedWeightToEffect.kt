/*
 * Turns one page of weight records into the paged weight loading effect. Only the page's results
 * list is kept as processed data, so any other pagination fields stop here.
 */
package ru.welratec.magerya.app.home

import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect
import ru.welratec.magerya.common.data.models.classes.PaginationModel
import ru.welratec.magerya.common.db.models.Weight

internal object PagedWeightToEffect: (PaginationModel<Weight>) -> HomeFeature.Effect {
    override fun invoke(pagedResp: PaginationModel<Weight>) = HomeFeature.Effect.PagedWeightLoadingEffect(effect = DataProcessingEffect.Processed(data = pagedResp.results))
}
