/*
 * Converts analysis file responses to domain models by copying both fields unchanged.
 */
package ru.welratec.magerya.common.server.response.analysis

import ru.welratec.magerya.common.data.models.classes.analysis.AnalysisFileModel

fun AnalysisFileResp.mapToModel() = AnalysisFileModel(
    documentUrl = documentUrl,
    documentName = documentName
)
/**
 * Keeps the input order, and an empty list maps to an empty list.
 */
fun List<AnalysisFileResp>.mapToModel() = map { it.mapToModel() }
