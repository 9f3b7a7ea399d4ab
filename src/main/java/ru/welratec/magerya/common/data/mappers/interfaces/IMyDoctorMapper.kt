/*
 * mapFrom converts one MyDoctorResp, and mapFromList calls it for every entry of a list and keeps
 * their positions.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.MyDoctorModel
import ru.welratec.magerya.common.server.response.MyDoctorResp

/**
 * The base MyDoctorMapper extends: turns a MyDoctorResp from the server
 * into a MyDoctorModel.
 */
abstract class IMyDoctorMapper {

    /**
     * Called once per element, in order, by mapFromList.
     */
    abstract fun mapFrom(type: MyDoctorResp): MyDoctorModel

    /** Maps each element with [mapFrom], keeping the order. */
    fun mapFromList(list: List<MyDoctorResp>): List<MyDoctorModel> = list.map { mapFrom(it) }
}
