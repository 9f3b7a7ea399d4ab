/*
 * Turns any weight ReturnResult into a LoadData action with REFRESH loading type; the result is
 * ignored, so every outcome triggers a reload.
 */
package ru.welratec.magerya.app.home

import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.LoadingType
import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.common.db.models.Weight

internal object WeightRefreshToAction: (ReturnResult<Weight>) -> HomeFeature.Action.LoadData {
    override fun invoke(it: ReturnResult<Weight>) = HomeFeature.Action.LoadData(loadingType = LoadingType.REFRESH)
}
