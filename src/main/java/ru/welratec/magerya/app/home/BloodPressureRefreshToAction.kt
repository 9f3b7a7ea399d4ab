/*
 * Turns any blood pressure ReturnResult into a LoadData action with REFRESH loading type; the
 * result itself is ignored, so every outcome triggers the same reload.
 */
package ru.welratec.magerya.app.home

import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.LoadingType
import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.common.db.models.BloodPressure

internal object BloodPressureRefreshToAction: (ReturnResult<BloodPressure>) -> HomeFeature.Action.LoadData {
    override fun invoke(it: ReturnResult<BloodPressure>) = HomeFeature.Action.LoadData(loadingType = LoadingType.REFRESH)
}
