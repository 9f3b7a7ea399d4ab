/*
 * Passes a failed appointment-requests-info call through as
 * RequestResult<AppointmentRequestsInfoModel>; since Error already matches that type, the same
 * object comes back with no conversion.
 */
package ru.welratec.magerya.common.data.interactors

import ru.mellevia.core.server.base.RequestResult
import ru.welratec.magerya.common.data.models.AppointmentRequestsInfoModel

private object GetAppointmentRequestsInfoErrorResult : (RequestResult.Error) -> RequestResult<AppointmentRequestsInfoModel>
{
    override fun invoke(failure: RequestResult.Error): RequestResult<AppointmentRequestsInfoModel> = failure
}
