/*
 * Implements the String-to-error-list function by delegation, so every call simply runs
 * receiver.mapServerErrors with that String.
 */
package ru.welratec.magerya.common.data.interactors

import ru.mellevia.core.server.base.IServerError
import ru.welratec.magerya.common.util.CommonUtils

private class GetArchiveAppointmentsMapErrors(private val receiver: CommonUtils) : (String) -> List<IServerError> by receiver::mapServerErrors
