/*
 * Maps a server error string to IServerError entries by calling mapServerErrors on the CommonUtils
 * supplied at construction.
 */
package ru.welratec.magerya.common.data.interactors

import ru.mellevia.core.server.base.IServerError
import ru.welratec.magerya.common.util.CommonUtils

private class GetActualAppointmentsMapErrors(private val receiver: CommonUtils) : (String) -> List<IServerError> by receiver::mapServerErrors
