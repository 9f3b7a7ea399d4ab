/*
 * Unwraps each result to its analysis item and reuses the list mapper for items, keeping order.
 */
package ru.welratec.magerya.common.server.response.analysis

import ru.welratec.magerya.common.data.models.classes.analysis.AnalysisItemModel

fun List<ActualAnalysisResultResp>.mapToModel(): List<AnalysisItemModel> = map { it.analysis }.mapToModel()
