/*
 * One abstract conversion that a subclass implements; the base class adds no behavior of its own.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.AppointmentRequestsInfoModel
import ru.welratec.magerya.common.server.response.AppointmentRequestsInfoResp

/**
 * The base AppointmentRequestsInfoMapper extends: turns an AppointmentRequestsInfoResp from the server
 * into an AppointmentRequestsInfoModel.
 */
abstract class IAppointmentRequestsInfoMapper {

    /**
     * Non-null in and out, so a missing response has to be handled before the call.
     */
    abstract fun mapFrom(type: AppointmentRequestsInfoResp): AppointmentRequestsInfoModel
}
