/*
 * Slot conversion is defined once in the abstract mapFrom and reused by mapFromList for every slot
 * in a list.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.DoctorSlotModel
import ru.welratec.magerya.common.server.response.DoctorSlotResp

/**
 * The base DoctorSlotMapper extends: turns a DoctorSlotResp from the server
 * into a DoctorSlotModel.
 */
abstract class IDoctorSlotMapper {

    /**
     * Any exception thrown here propagates out of mapFromList, so no partial list is returned.
     */
    abstract fun mapFrom(type: DoctorSlotResp): DoctorSlotModel

    /** Maps each element with [mapFrom], keeping the order. */
    fun mapFromList(list: List<DoctorSlotResp>): List<DoctorSlotModel> = list.map { mapFrom(it) }
}
