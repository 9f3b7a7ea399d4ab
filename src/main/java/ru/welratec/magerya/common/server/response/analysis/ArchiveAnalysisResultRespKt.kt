/*
 * Flattens analysis responses into a single list of result models, one per item, keeping input
 * order.
 */
package ru.welratec.magerya.common.server.response.analysis

import ru.welratec.magerya.common.data.models.classes.analysis.ArchiveAnalysisResultModel

/**
 * An item whose name is null takes the name of its enclosing analysis.
 */
fun List<ArchiveAnalysisResultResp>.mapToModel(): List<ArchiveAnalysisResultModel> {
  val list = mutableListOf<ArchiveAnalysisResultModel>()

  this.forEach { resp ->
    list.addAll(resp.items.map { item ->
      ArchiveAnalysisResultModel(
        name = item.name ?: resp.name,
        unit = item.unit,
        value = item.value
      )
    })
  }

  return list
}
