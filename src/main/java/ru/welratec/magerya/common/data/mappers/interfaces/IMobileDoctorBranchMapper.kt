/*
 * A subclass supplies mapFrom for one mobile doctor-branch response, and the inherited mapFromList
 * calls it for each element and keeps the order.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.MobileDoctorBranchModel
import ru.welratec.magerya.common.server.response.MobileDoctorBranchResp

/**
 * The base MobileDoctorBranchMapper extends: turns a MobileDoctorBranchResp from the server
 * into a MobileDoctorBranchModel.
 */
abstract class IMobileDoctorBranchMapper {

    /**
     * Non-null in and out; an empty list never reaches this method.
     */
    abstract fun mapFrom(type: MobileDoctorBranchResp): MobileDoctorBranchModel

    /** Maps each element with [mapFrom], keeping the order. */
    fun mapFromList(list: List<MobileDoctorBranchResp>): List<MobileDoctorBranchModel> = list.map { mapFrom(it) }
}
