/*
 * Wraps the doctor picker's return result, holding a list of doctors, into its processing action
 * unchanged, leaving the feature to interpret the outcome.
 */
package ru.welratec.magerya.app.profile.documents

import ru.welratec.magerya.common.data.models.classes.DoctorModel
import ru.welratec.magerya.common.data.models.classes.ReturnResult

object SelectDoctorsResultToAction : (ReturnResult<List<DoctorModel>>) -> MyDocumentsFeature.Action.ProcessSelectDoctorsResult {
    override fun invoke(result: ReturnResult<List<DoctorModel>>): MyDocumentsFeature.Action.ProcessSelectDoctorsResult {
        return MyDocumentsFeature.Action.ProcessSelectDoctorsResult(result)
    }
}
