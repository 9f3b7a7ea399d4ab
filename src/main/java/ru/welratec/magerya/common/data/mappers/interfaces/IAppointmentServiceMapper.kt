/*
 * A subclass implements mapFrom for one response, and mapFromList runs that same method over a
 * list, so single and bulk conversions never differ.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.AppointmentServiceModel
import ru.welratec.magerya.common.server.response.AppointmentServiceResp

/**
 * The base AppointmentServiceMapper extends: turns an AppointmentServiceResp from the server
 * into an AppointmentServiceModel.
 */
abstract class IAppointmentServiceMapper {

    /**
     * Non-null argument and result; an empty list gives an empty list without ever calling this.
     */
    abstract fun mapFrom(type: AppointmentServiceResp): AppointmentServiceModel

    /** Maps each element with [mapFrom], keeping the order. */
    fun mapFromList(list: List<AppointmentServiceResp>): List<AppointmentServiceModel> = list.map { mapFrom(it) }
}
