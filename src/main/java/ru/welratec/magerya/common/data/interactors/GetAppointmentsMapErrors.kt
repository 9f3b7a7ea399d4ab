/*
 * Forwards an error String to CommonUtils.mapServerErrors for the appointments list and returns
 * the IServerError list it produces.
 */
package ru.welratec.magerya.common.data.interactors

import ru.mellevia.core.server.base.IServerError
import ru.welratec.magerya.common.util.CommonUtils

private class GetAppointmentsMapErrors(private val receiver: CommonUtils) : (String) -> List<IServerError> by receiver::mapServerErrors
