/*
 * Declares an abstract single-item conversion and builds list mapping on top of it, so a subclass
 * implements only mapFrom. An empty list yields an empty list.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.ActualAppointmentModel
import ru.welratec.magerya.common.server.response.ActualAppointmentResp

/**
 * The base ActualAppointmentMapper extends: turns an ActualAppointmentResp from the server
 * into an ActualAppointmentModel.
 */
abstract class IActualAppointmentMapper {

    abstract fun mapFrom(type: ActualAppointmentResp): ActualAppointmentModel

    /** Maps each element with [mapFrom], keeping the order. */
    fun mapFromList(list: List<ActualAppointmentResp>): List<ActualAppointmentModel> = list.map { mapFrom(it) }
}
