/*
 * Turns one page of blood pressure records into the paged blood pressure processing effect. Only
 * the page's results list is passed on as processed data, so any other pagination fields stop
 * here.
 */
package ru.welratec.magerya.app.home

import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect
import ru.welratec.magerya.common.data.models.classes.PaginationModel
import ru.welratec.magerya.common.db.models.BloodPressure

internal object PagedBloodPressureToEffect: (PaginationModel<BloodPressure>) -> HomeFeature.Effect {
    override fun invoke(pagedResp: PaginationModel<BloodPressure>) = HomeFeature.Effect.PagedBloodPressureProcessingEffect(effect = DataProcessingEffect.Processed(data = pagedResp.results))
}
