/*
 * Wraps the patient picker's return result, holding a list of patients, into its processing action
 * unchanged, so the feature alone decides what the outcome means.
 */
package ru.welratec.magerya.app.profile.documents

import ru.welratec.magerya.common.data.models.classes.PatientModel
import ru.welratec.magerya.common.data.models.classes.ReturnResult

object SelectPatientsResultToAction : (ReturnResult<List<PatientModel>>) -> MyDocumentsFeature.Action.ProcessSelectPatientsResult {
    override fun invoke(result: ReturnResult<List<PatientModel>>): MyDocumentsFeature.Action.ProcessSelectPatientsResult {
        return MyDocumentsFeature.Action.ProcessSelectPatientsResult(result)
    }
}
