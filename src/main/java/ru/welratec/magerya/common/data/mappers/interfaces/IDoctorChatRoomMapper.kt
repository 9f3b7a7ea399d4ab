/*
 * Doctor chat rooms are converted by one abstract method that a concrete subclass fills in.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.DoctorChatRoomModel
import ru.welratec.magerya.common.server.response.DoctorChatRoomResp

/**
 * The base DoctorChatRoomMapper extends: turns a DoctorChatRoomResp from the server
 * into a DoctorChatRoomModel.
 */
abstract class IDoctorChatRoomMapper {

    /**
     * Expects and returns non-null values.
     */
    abstract fun mapFrom(type: DoctorChatRoomResp): DoctorChatRoomModel
}
