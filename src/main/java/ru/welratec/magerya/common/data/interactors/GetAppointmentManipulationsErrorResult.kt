/*
 * Gives back a failed request for appointment manipulations as
 * RequestResult<List<AppointmentManipulationModel>>; the incoming Error is returned directly, so
 * nothing about it changes on the way through.
 */
package ru.welratec.magerya.common.data.interactors

import ru.mellevia.core.server.base.RequestResult
import ru.welratec.magerya.common.data.models.classes.AppointmentManipulationModel

private object GetAppointmentManipulationsErrorResult : (RequestResult.Error) -> RequestResult<List<AppointmentManipulationModel>>
{
    override fun invoke(failure: RequestResult.Error): RequestResult<List<AppointmentManipulationModel>> = failure
}
