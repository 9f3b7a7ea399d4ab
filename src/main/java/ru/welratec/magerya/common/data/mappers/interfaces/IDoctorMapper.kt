/*
 * mapFrom converts one doctor, and mapFromList maps a whole list through it while keeping
 * positions, so lists need no separate implementation.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.DoctorModel
import ru.welratec.magerya.common.server.response.DoctorResp

/**
 * The base DoctorMapper extends: turns a DoctorResp from the server
 * into a DoctorModel.
 */
abstract class IDoctorMapper {

    /**
     * DoctorModel results are Parcelable and are embedded in AppointmentShortModel.
     */
    abstract fun mapFrom(type: DoctorResp): DoctorModel

    /** Maps each element with [mapFrom], keeping the order. */
    fun mapFromList(list: List<DoctorResp>): List<DoctorModel> = list.map { mapFrom(it) }
}
