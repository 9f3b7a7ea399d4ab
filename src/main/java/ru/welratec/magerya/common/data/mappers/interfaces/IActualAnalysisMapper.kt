/*
 * Declares one abstract, non-null conversion from the analysis response to its model. Subclasses
 * supply it, and the class holds no state.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.analysis.ActualAnalysisModel
import ru.welratec.magerya.common.server.response.analysis.ActualAnalysisResp

/**
 * The base ActualAnalysisMapper extends: turns an ActualAnalysisResp from the server
 * into an ActualAnalysisModel.
 */
abstract class IActualAnalysisMapper {

    abstract fun mapFrom(type: ActualAnalysisResp): ActualAnalysisModel
}
