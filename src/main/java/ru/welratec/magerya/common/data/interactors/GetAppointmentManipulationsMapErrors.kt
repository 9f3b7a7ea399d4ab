/*
 * The bound reference receiver::mapServerErrors is taken once at construction, and each call then
 * forwards its String to that CommonUtils instance.
 */
package ru.welratec.magerya.common.data.interactors

import ru.mellevia.core.server.base.IServerError
import ru.welratec.magerya.common.util.CommonUtils

private class GetAppointmentManipulationsMapErrors(private val receiver: CommonUtils) : (String) -> List<IServerError> by receiver::mapServerErrors
