/*
 * Sends a device registration to the server. It wraps the registration ID and device ID in a
 * DeviceRegistrationReq and calls CommonApi, passing the raw stream through retryOnError and then
 * retrofitResponseToResult with CommonUtils::mapServerErrors.
 */
package ru.welratec.magerya.common.data.interactors

import io.reactivex.Observable
import ru.mellevia.core.ext.retrofitResponseToResult
import ru.mellevia.core.ext.retryOnError
import ru.mellevia.core.server.base.RequestResult
import ru.welratec.magerya.common.server.CommonApi
import ru.welratec.magerya.common.server.request.DeviceRegistrationReq
import ru.welratec.magerya.common.server.response.EmptyResp
import ru.welratec.magerya.common.util.CommonUtils

class UserInteractor(private val api: CommonApi) {

    /**
     * retryOnError comes before retrofitResponseToResult, so it wraps the raw API stream, not the
     * mapped RequestResult.
     */
    fun registerDevice(registrationId: String, deviceId: String): Observable<RequestResult<EmptyResp>>
            = api.registerDevice(DeviceRegistrationReq(registrationId = registrationId, deviceId = deviceId))
            .retryOnError()
            .retrofitResponseToResult(CommonUtils::mapServerErrors)
}
