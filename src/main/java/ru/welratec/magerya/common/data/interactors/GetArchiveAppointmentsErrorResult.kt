/*
 * Hands a failed archive-appointments request back as
 * RequestResult<List<ArchiveAppointmentModel>>; the Error passed in is returned as the result
 * itself, with nothing added or removed.
 */
package ru.welratec.magerya.common.data.interactors

import ru.mellevia.core.server.base.RequestResult
import ru.welratec.magerya.common.data.models.classes.ArchiveAppointmentModel

private object GetArchiveAppointmentsErrorResult : (RequestResult.Error) -> RequestResult<List<ArchiveAppointmentModel>>
{
    override fun invoke(failure: RequestResult.Error): RequestResult<List<ArchiveAppointmentModel>> = failure
}
