/*
 * Patient conversion lives in the abstract mapFrom, and mapFromList reuses it over lists while
 * keeping the order.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.PatientModel
import ru.welratec.magerya.common.server.response.PatientResp

/**
 * The base PatientMapper extends: turns a PatientResp from the server
 * into a PatientModel.
 */
abstract class IPatientMapper {

    /**
     * PatientModel is written inline as the last field of AppointmentShortModel's parcel.
     */
    abstract fun mapFrom(type: PatientResp): PatientModel

    /** Maps each element with [mapFrom], keeping the order. */
    fun mapFromList(list: List<PatientResp>): List<PatientModel> = list.map { mapFrom(it) }
}
