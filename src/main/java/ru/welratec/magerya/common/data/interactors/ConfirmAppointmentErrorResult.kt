/*
 * Hands a failed request back unchanged as RequestResult<Unit>; no conversion is needed because
 * the Error already fits that result type.
 */
package ru.welratec.magerya.common.data.interactors

import ru.mellevia.core.server.base.RequestResult

private object ConfirmAppointmentErrorResult : (RequestResult.Error) -> RequestResult<Unit>
{
    override fun invoke(failure: RequestResult.Error): RequestResult<Unit> = failure
}
