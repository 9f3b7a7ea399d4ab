/*
 * Declares a single abstract, non-null conversion with no list helper. Subclasses supply the
 * mapping, and the class holds no state.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.AppointmentModel
import ru.welratec.magerya.common.server.response.AppointmentResp

/**
 * The base AppointmentMapper extends: turns an AppointmentResp from the server
 * into an AppointmentModel.
 */
abstract class IAppointmentMapper {

    abstract fun mapFrom(type: AppointmentResp): AppointmentModel
}
