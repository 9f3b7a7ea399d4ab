/*
 * Subclasses define how one archived analysis response is converted, and mapFromList builds on
 * that, converting element by element in the input's order.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.analysis.ArchiveAnalysisModel
import ru.welratec.magerya.common.server.response.analysis.ArchiveAnalysisResp

/**
 * The base ArchiveAnalysisMapper extends: turns an ArchiveAnalysisResp from the server
 * into an ArchiveAnalysisModel.
 */
abstract class IArchiveAnalysisMapper {

    /**
     * Called once per element by mapFromList, so a throw here aborts the whole list.
     */
    abstract fun mapFrom(type: ArchiveAnalysisResp): ArchiveAnalysisModel

    /** Maps each element with [mapFrom], keeping the order. */
    fun mapFromList(list: List<ArchiveAnalysisResp>): List<ArchiveAnalysisModel> = list.map { mapFrom(it) }
}
