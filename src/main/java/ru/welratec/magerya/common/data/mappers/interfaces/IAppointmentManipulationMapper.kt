/*
 * Subclasses supply only mapFrom, and mapFromList applies it to each element. A list of n
 * responses gives n models in the same order, and an exception thrown by mapFrom stops the whole
 * list.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.AppointmentManipulationModel
import ru.welratec.magerya.common.server.response.AppointmentManipulationResp

/**
 * The base AppointmentManipulationMapper extends: turns an AppointmentManipulationResp from the server
 * into an AppointmentManipulationModel.
 */
abstract class IAppointmentManipulationMapper {

    abstract fun mapFrom(type: AppointmentManipulationResp): AppointmentManipulationModel

    /** Maps each element with [mapFrom], keeping the order. */
    fun mapFromList(list: List<AppointmentManipulationResp>): List<AppointmentManipulationModel> = list.map { mapFrom(it) }
}
