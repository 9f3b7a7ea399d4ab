/*
 * Converts a server error string into IServerError values by delegating the whole function call to
 * the given CommonUtils' mapServerErrors method.
 */
package ru.welratec.magerya.common.data.interactors

import ru.mellevia.core.server.base.IServerError
import ru.welratec.magerya.common.util.CommonUtils

private class GetAppointmentRequestsInfoMapErrors(private val receiver: CommonUtils) : (String) -> List<IServerError> by receiver::mapServerErrors
