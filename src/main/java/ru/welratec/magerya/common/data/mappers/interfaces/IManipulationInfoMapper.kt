/*
 * The abstract mapFrom converts one manipulation info response, and mapFromList applies it to a
 * list, returning the models in the same order.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.ManipulationInfoModel
import ru.welratec.magerya.common.server.response.ManipulationInfoResp

/**
 * The base ManipulationInfoMapper extends: turns a ManipulationInfoResp from the server
 * into a ManipulationInfoModel.
 */
abstract class IManipulationInfoMapper {

    /**
     * Non-null in and out; a throw here ends the list conversion without a result.
     */
    abstract fun mapFrom(type: ManipulationInfoResp): ManipulationInfoModel

    /** Maps each element with [mapFrom], keeping the order. */
    fun mapFromList(list: List<ManipulationInfoResp>): List<ManipulationInfoModel> = list.map { mapFrom(it) }
}
