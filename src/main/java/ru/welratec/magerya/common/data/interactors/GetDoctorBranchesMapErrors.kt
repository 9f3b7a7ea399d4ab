/*
 * Delegates the function call to receiver.mapServerErrors, turning a doctor-branches error string
 * into a list of IServerError.
 */
package ru.welratec.magerya.common.data.interactors

import ru.mellevia.core.server.base.IServerError
import ru.welratec.magerya.common.util.CommonUtils

private class GetDoctorBranchesMapErrors(private val receiver: CommonUtils) : (String) -> List<IServerError> by receiver::mapServerErrors
