/*
 * Delegates every invocation to receiver.mapServerErrors, so the error-string mapping used here is
 * whatever CommonUtils defines.
 */
package ru.welratec.magerya.common.data.interactors

import ru.mellevia.core.server.base.IServerError
import ru.welratec.magerya.common.util.CommonUtils

private class CreateAppointmentMapErrors(private val receiver: CommonUtils) : (String) -> List<IServerError> by receiver::mapServerErrors
