/*
 * Flattens responses into one model per item, in order; a null item name takes its response's
 * name.
 */
package ru.welratec.magerya.common.server.response.analysis

import ru.welratec.magerya.common.data.models.classes.analysis.ArchiveAnalysisResultModel

fun List<MyAnalysisResultResp>.mapToModel(): List<ArchiveAnalysisResultModel> {
    return flatMap { resp ->
        resp.items.map { item ->
            ArchiveAnalysisResultModel(
                item.name ?: resp.name, item.unit, item.value
            )
        }
    }
}
