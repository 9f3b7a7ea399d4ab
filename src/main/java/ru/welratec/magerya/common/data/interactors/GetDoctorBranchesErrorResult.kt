/*
 * Retypes a failed doctor-branches request as RequestResult<List<MobileDoctorBranchModel>> by
 * returning the very same Error object, so no error detail is lost on the way.
 */
package ru.welratec.magerya.common.data.interactors

import ru.mellevia.core.server.base.RequestResult
import ru.welratec.magerya.common.data.models.classes.MobileDoctorBranchModel

private object GetDoctorBranchesErrorResult : (RequestResult.Error) -> RequestResult<List<MobileDoctorBranchModel>>
{
    override fun invoke(failure: RequestResult.Error): RequestResult<List<MobileDoctorBranchModel>> = failure
}
