/*
 * Wraps the date-range picker's return result into the action that processes it, passing it on
 * unchanged so the feature's own handling decides what its outcome means.
 */
package ru.welratec.magerya.app.profile.documents

import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.common.data.models.classes.date.CalendarSupportDataModel

object SelectDateRangeResultToAction : (ReturnResult<CalendarSupportDataModel>) -> MyDocumentsFeature.Action.ProcessSelectDateRangeResult {
    override fun invoke(result: ReturnResult<CalendarSupportDataModel>): MyDocumentsFeature.Action.ProcessSelectDateRangeResult {
        return MyDocumentsFeature.Action.ProcessSelectDateRangeResult(result)
    }
}
