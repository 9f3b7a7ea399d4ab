/*
 * Passes an appointment-creation failure through as RequestResult<AppointmentCreationModel>; the
 * same Error object becomes the result, with no wrapping, so its contents reach the caller
 * untouched.
 */
package ru.welratec.magerya.common.data.interactors

import ru.mellevia.core.server.base.RequestResult
import ru.welratec.magerya.common.data.models.classes.AppointmentCreationModel

private object CreateAppointmentErrorResult : (RequestResult.Error) -> RequestResult<AppointmentCreationModel>
{
    override fun invoke(failure: RequestResult.Error): RequestResult<AppointmentCreationModel> = failure
}
