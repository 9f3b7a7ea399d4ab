/*
 * Forwards the raw error String to CommonUtils.mapServerErrors and returns the resulting list of
 * IServerError unchanged.
 */
package ru.welratec.magerya.common.data.interactors

import ru.mellevia.core.server.base.IServerError
import ru.welratec.magerya.common.util.CommonUtils

private class GetAppointmentMapErrors(private val receiver: CommonUtils) : (String) -> List<IServerError> by receiver::mapServerErrors
