/*
 * Each invocation passes its String to CommonUtils.mapServerErrors and returns that method's
 * IServerError list for doctor-detail errors.
 */
package ru.welratec.magerya.common.data.interactors

import ru.mellevia.core.server.base.IServerError
import ru.welratec.magerya.common.util.CommonUtils

private class GetDoctorDetailMapErrors(private val receiver: CommonUtils) : (String) -> List<IServerError> by receiver::mapServerErrors
