/*
 * Returns a failed request for actual appointments as-is, typed as
 * RequestResult<List<ActualAppointmentModel>>; the Error object itself is the result, neither
 * copied nor wrapped.
 */
package ru.welratec.magerya.common.data.interactors

import ru.mellevia.core.server.base.RequestResult
import ru.welratec.magerya.common.data.models.classes.ActualAppointmentModel

private object GetActualAppointmentsErrorResult : (RequestResult.Error) -> RequestResult<List<ActualAppointmentModel>>
{
    override fun invoke(failure: RequestResult.Error): RequestResult<List<ActualAppointmentModel>> = failure
}
