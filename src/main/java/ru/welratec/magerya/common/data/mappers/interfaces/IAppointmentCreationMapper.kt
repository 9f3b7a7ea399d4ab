/*
 * Declares one abstract, non-null conversion for the appointment creation response, with no list
 * helper and no state.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.AppointmentCreationModel
import ru.welratec.magerya.common.server.response.AppointmentCreationResp

/**
 * The base AppointmentCreationMapper extends: turns an AppointmentCreationResp from the server
 * into an AppointmentCreationModel.
 */
abstract class IAppointmentCreationMapper {

    abstract fun mapFrom(type: AppointmentCreationResp): AppointmentCreationModel
}
