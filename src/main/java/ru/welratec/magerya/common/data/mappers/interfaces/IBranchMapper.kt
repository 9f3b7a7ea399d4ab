/*
 * Branch conversion hinges on the abstract mapFrom, which mapFromList applies to every element.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.BranchModel
import ru.welratec.magerya.common.server.response.BranchResp

/**
 * The base BranchMapper extends: turns a BranchResp from the server
 * into a BranchModel.
 */
abstract class IBranchMapper {

    /**
     * The resulting BranchModel is also written inline inside AppointmentShortModel's parcel.
     */
    abstract fun mapFrom(type: BranchResp): BranchModel

    /** Maps each element with [mapFrom], keeping the order. */
    fun mapFromList(list: List<BranchResp>): List<BranchModel> = list.map { mapFrom(it) }
}
