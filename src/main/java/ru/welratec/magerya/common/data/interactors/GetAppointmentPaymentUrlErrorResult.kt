/*
 * Returns a failed payment-URL request unchanged, typed as
 * RequestResult<AppointmentPaymentUrlModel>; the Error instance passed in is the one handed back
 * to the caller.
 */
package ru.welratec.magerya.common.data.interactors

import ru.mellevia.core.server.base.RequestResult
import ru.welratec.magerya.common.data.models.classes.AppointmentPaymentUrlModel

private object GetAppointmentPaymentUrlErrorResult : (RequestResult.Error) -> RequestResult<AppointmentPaymentUrlModel>
{
    override fun invoke(failure: RequestResult.Error): RequestResult<AppointmentPaymentUrlModel> = failure
}
