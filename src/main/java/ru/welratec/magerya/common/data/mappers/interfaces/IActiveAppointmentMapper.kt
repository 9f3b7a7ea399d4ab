/*
 * Declares a nullable conversion: both the response and the result may be null, so callers must be
 * ready for a null model.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.ActiveAppointmentModel
import ru.welratec.magerya.common.server.response.ActiveAppointmentResp

/**
 * The base ActiveAppointmentMapper extends: turns an ActiveAppointmentResp from the server
 * into an ActiveAppointmentModel.
 */
abstract class IActiveAppointmentMapper {

    abstract fun mapFrom(type: ActiveAppointmentResp?): ActiveAppointmentModel?
}
