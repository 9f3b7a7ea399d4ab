/*
 * Turns a raw server error string into a list of IServerError by forwarding each call to the given
 * CommonUtils' mapServerErrors.
 */
package ru.welratec.magerya.common.data.interactors

import ru.mellevia.core.server.base.IServerError
import ru.welratec.magerya.common.util.CommonUtils

private class ConfirmAppointmentMapErrors(private val receiver: CommonUtils) : (String) -> List<IServerError> by receiver::mapServerErrors
