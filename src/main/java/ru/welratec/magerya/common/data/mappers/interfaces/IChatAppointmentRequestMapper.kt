/*
 * The one abstract conversion here is nullable on both sides, unlike the other mappers in this
 * package.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.ChatAppointmentRequestModel
import ru.welratec.magerya.common.server.response.ChatAppointmentRequestResp

/**
 * The base ChatAppointmentRequestMapper extends: turns a ChatAppointmentRequestResp from the server
 * into a ChatAppointmentRequestModel.
 */
abstract class IChatAppointmentRequestMapper {

    /**
     * A null input may come back as null, and the signature also lets a non-null input map to
     * null.
     */
    abstract fun mapFrom(type: ChatAppointmentRequestResp?): ChatAppointmentRequestModel?
}
