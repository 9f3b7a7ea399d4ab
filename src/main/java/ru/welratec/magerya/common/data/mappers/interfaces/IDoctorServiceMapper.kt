/*
 * Subclasses implement only mapFrom for a doctor service, and the inherited mapFromList converts
 * any list with it, element by element.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.DoctorServiceModel
import ru.welratec.magerya.common.server.response.DoctorServiceResp

/**
 * The base DoctorServiceMapper extends: turns a DoctorServiceResp from the server
 * into a DoctorServiceModel.
 */
abstract class IDoctorServiceMapper {

    /**
     * Non-null in and out; an empty input list gives an empty result without calling this.
     */
    abstract fun mapFrom(type: DoctorServiceResp): DoctorServiceModel

    /** Maps each element with [mapFrom], keeping the order. */
    fun mapFromList(list: List<DoctorServiceResp>): List<DoctorServiceModel> = list.map { mapFrom(it) }
}
