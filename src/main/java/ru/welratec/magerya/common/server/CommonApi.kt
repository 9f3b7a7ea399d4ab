/*
 * Declares the Retrofit endpoints for registering the device token and for downloading a file from
 * any URL.
 */
package ru.welratec.magerya.common.server

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url
import ru.welratec.magerya.common.server.request.DeviceRegistrationReq
import ru.welratec.magerya.common.server.response.EmptyResp

interface CommonApi {

    /**
     * Регистрация/обновление токена устройства
     *
     * @param data объект [DeviceRegistrationReq] данных о токене
     */

    @POST("device/")
    fun registerDevice(@Body data: DeviceRegistrationReq): Observable<EmptyResp>

    @Streaming
    @GET
    @Headers("Skip-Auth: true")
    fun downloadFileWithDynamicUrlAsync(@Url fileUrl: String): Observable<Response<ResponseBody>>

}
