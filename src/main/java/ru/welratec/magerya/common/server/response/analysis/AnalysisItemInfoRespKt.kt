/*
 * Builds the domain model by passing id and status through unchanged and converting the nested
 * item with its own mapper.
 */
package ru.welratec.magerya.common.server.response.analysis

import ru.welratec.magerya.common.data.models.classes.analysis.AnalysisItemInfoModel

fun AnalysisItemInfoResp.mapToModel() =
    AnalysisItemInfoModel(
        id = id,
        status = status,
        analysis = analysis.mapToModel()
    )

/**
 * Element order and count match the input.
 */
fun List<AnalysisItemInfoResp>.mapToModel() = map { it.mapToModel() }
