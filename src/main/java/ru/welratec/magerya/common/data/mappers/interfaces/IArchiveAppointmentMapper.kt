/*
 * mapFrom is the only abstract step; mapFromList wraps it and produces one ArchiveAppointmentModel
 * per response, in the same positions.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.ArchiveAppointmentModel
import ru.welratec.magerya.common.server.response.ArchiveAppointmentResp

/**
 * The base ArchiveAppointmentMapper extends: turns an ArchiveAppointmentResp from the server
 * into an ArchiveAppointmentModel.
 */
abstract class IArchiveAppointmentMapper {

    /**
     * The models it returns are Parcelable, so they can be passed between screens as produced.
     */
    abstract fun mapFrom(type: ArchiveAppointmentResp): ArchiveAppointmentModel

    /** Maps each element with [mapFrom], keeping the order. */
    fun mapFromList(list: List<ArchiveAppointmentResp>): List<ArchiveAppointmentModel> = list.map { mapFrom(it) }
}
