/*
 * Copies the assigned and submitted counts into AnalysisStatsModel unchanged.
 */
package ru.welratec.magerya.common.server.response.analysis

import ru.welratec.magerya.common.data.models.classes.analysis.AnalysisStatsModel

internal fun AnalysisStatsResp.mapToModel() = AnalysisStatsModel(
  assigned = assigned,
  submitted = submitted
)
