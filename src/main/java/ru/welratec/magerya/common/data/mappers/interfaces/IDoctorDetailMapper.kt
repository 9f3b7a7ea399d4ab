/*
 * One abstract conversion of a detailed doctor response; the subclass decides every field.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.DoctorDetailModel
import ru.welratec.magerya.common.server.response.DoctorDetailResp

/**
 * The base DoctorDetailMapper extends: turns a DoctorDetailResp from the server
 * into a DoctorDetailModel.
 */
abstract class IDoctorDetailMapper {

    /**
     * Non-null argument and result.
     */
    abstract fun mapFrom(type: DoctorDetailResp): DoctorDetailModel
}
