/*
 * Copies name, unit and value into ArchiveAnalysisResultModel, keeping nulls as they are.
 */
package ru.welratec.magerya.common.server.response.analysis

import ru.welratec.magerya.common.data.models.classes.analysis.ArchiveAnalysisResultModel

internal fun ArchiveAnalysisItemResp.mapToModel() = ArchiveAnalysisResultModel(
  name = name,
  unit = unit,
  value = value
)
