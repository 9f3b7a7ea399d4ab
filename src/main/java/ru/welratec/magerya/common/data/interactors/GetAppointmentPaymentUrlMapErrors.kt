/*
 * Each call hands its String straight to receiver.mapServerErrors, so the resulting IServerError
 * list depends entirely on that CommonUtils method.
 */
package ru.welratec.magerya.common.data.interactors

import ru.mellevia.core.server.base.IServerError
import ru.welratec.magerya.common.util.CommonUtils

private class GetAppointmentPaymentUrlMapErrors(private val receiver: CommonUtils) : (String) -> List<IServerError> by receiver::mapServerErrors
