/*
 * A subclass writes the single-item mapFrom, and mapFromList applies it to each doctor-branch
 * response in turn.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.DoctorBranchModel
import ru.welratec.magerya.common.server.response.DoctorBranchResp

/**
 * The base DoctorBranchMapper extends: turns a DoctorBranchResp from the server
 * into a DoctorBranchModel.
 */
abstract class IDoctorBranchMapper {

    /**
     * Invoked once per element by mapFromList, so an exception here stops the whole list
     * conversion.
     */
    abstract fun mapFrom(type: DoctorBranchResp): DoctorBranchModel

    /** Maps each element with [mapFrom], keeping the order. */
    fun mapFromList(list: List<DoctorBranchResp>): List<DoctorBranchModel> = list.map { mapFrom(it) }
}
