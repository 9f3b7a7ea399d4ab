/*
 * Copies id, code and name into AnalysisItemModel, for one item or for each item of a list,
 * keeping list order.
 */
package ru.welratec.magerya.common.server.response.analysis

import ru.welratec.magerya.common.data.models.classes.analysis.AnalysisItemModel

internal fun AnalysisItemResp.mapToModel() = AnalysisItemModel(
  id = id,
  code = code,
  name = name
)

internal fun List<AnalysisItemResp>.mapToModel() = map { it.mapToModel() }
