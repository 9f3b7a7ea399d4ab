/*
 * Retypes a failed single-appointment request as RequestResult<AppointmentModel> by returning the
 * incoming Error unchanged, which compiles only because Error is already such a result.
 */
package ru.welratec.magerya.common.data.interactors

import ru.mellevia.core.server.base.RequestResult
import ru.welratec.magerya.common.data.models.classes.AppointmentModel

private object GetAppointmentErrorResult : (RequestResult.Error) -> RequestResult<AppointmentModel>
{
    override fun invoke(failure: RequestResult.Error): RequestResult<AppointmentModel> = failure
}
